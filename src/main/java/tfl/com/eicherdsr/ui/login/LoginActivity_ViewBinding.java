/*
 * Wires the language spinner of LoginActivity: the constructor finds the view by id and calls the
 * activity's language$app_release method on each item selection, and unbind detaches that listener
 * and drops both references, so unbind can run only once.
 */
package tfl.com.eicherdsr.ui.login;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tfl.com.eicherdsr.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View languageSpinner;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for the id lookup, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no R.id.sp_languages, and the cast throws if that view is not an
    // AdapterView.
    languageSpinner = view = Utils.findRequiredView(source, R.id.sp_languages, "method 'language$app_release'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // The selected position and id are not passed on; the activity only learns that a
        // selection happened.
        target.language$app_release();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((AdapterView<?>) languageSpinner).setOnItemSelectedListener(null);
    languageSpinner = null;
  }
}
