/*
 * Runs the login screen. initPresenter hooks up the injected presenter and the button handlers,
 * fills the language spinner from the language saved in Paper, and sends an already logged-in
 * "DSR" user straight to the home screen. The login button checks its input, then hands the
 * credentials to LoginPresenter. The presenter reports back through the LoginView methods here:
 * dialog, errors and setPreferences. The user and language live in Paper, and the logged-in flag
 * lives in PrefUtil.
 */
package tfl.com.eicherdsr.ui.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import io.paperdb.Paper
import java.util.Locale
import javax.inject.Inject
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.forgotPassword.ForgotPasswordActivity
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.PermissionUtils
import tfl.com.eicherdsr.utils.PrefUtil

class LoginActivity : BaseActivity(), LoginView {

    /**
     * initPresenter uses this straight away, so initDagger must have run the injection before
     * initPresenter is called.
     */
    @Inject
    internal lateinit var presenter: LoginPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)

    }

    override fun showError(serverErrorMsg: String) {

    }


    override fun showDialog() {
        EicherEGLApplication.showDialog(context, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()

    }

    override fun finishView() {
        this.finish()
    }

    override val context: Context
        get() = this

    override val activity: Activity
        get() = this

    /**
     * attachView has to come before onClicks, because presenter.login uses the attached view as
     * soon as the button is pressed.
     */
    public override fun initPresenter() {
        supportActionBar!!.hide()
        presenter.attachView(this)
        presenter.onCreate()

        onClicks()

        // The empty default means no language has been saved yet; the spinner then stays on its
        // first entry and checkLanguage does nothing.
        val lang = Paper.book().read(Constants.KEY_LANGUAGE, "")
        val adapter = ArrayAdapter.createFromResource(
            context, R.array.languages,
            R.layout
                .spinner_item
        )

        val languageSpinner = findViewById<Spinner>(R.id.sp_languages)
        languageSpinner.adapter = adapter
        adapter
            .setDropDownViewResource(R.layout.spinner_dropdown_item)
        if (!TextUtils.isEmpty(lang)) {
            languageSpinner.setSelection(AppUtils.getPosition(activity, R.array.languages, lang))
        }
        checkLanguage()

        // Auto-navigation happens only when the logged-in flag is set and the stored user's type
        // is exactly "DSR". Any other logged-in user stays on this screen.
        if (PrefUtil(context).getIsLoggedIn()) {
            if (Paper.book().read<User>(Constants.KEY_USER, User()).userType == "DSR") {
                startActivity(Intent(context, DSRRetailerHomeActivity::class.java))
                finishView()
            }
        }

    }

    // Re-applies the saved language as the default locale
    private fun checkLanguage() {

        // Sets the default Locale from the saved language name through AppUtils.getLanguageCode.
        // Writing the same name back leaves the stored value unchanged.
        val lang = Paper.book().read(Constants.KEY_LANGUAGE, "")
        if (TextUtils.isEmpty(lang))
            return
        val languageCode = AppUtils.getLanguageCode(lang)
        val locale = Locale(languageCode)
        Paper.book().write(Constants.KEY_LANGUAGE, lang)
        Locale.setDefault(locale)


    }

    /**
     * Compares the spinner selection with the saved language, ignoring case, and treats an empty
     * saved value as "english". For example, with nothing saved and "English" selected, nothing is
     * written. Only a real change stores the new name and sets the default Locale.
     */
    internal fun language() {
        val spLanguage = findViewById<Spinner>(R.id.sp_languages)
        val lang = spLanguage.selectedItem.toString()
        var appLanguage = Paper.book().read(Constants.KEY_LANGUAGE, "")
        if (TextUtils.isEmpty(appLanguage)) {
            appLanguage = "english"
        }
        if (!appLanguage.equals(lang, ignoreCase = true) && !lang.isEmpty()) {
            val languageCode = AppUtils.getLanguageCode(lang)
            val locale = Locale(languageCode)
            Paper.book().write(Constants.KEY_LANGUAGE, lang)
            Locale.setDefault(locale)
        }
    }

    override fun checkStoragePermission(): Boolean {
        return PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    /**
     * The login handler checks in a fixed order: user name, then password, then network. The first
     * failure sets a field error or shows a toast and returns, so presenter.login runs only when
     * all three pass.
     */
    private fun onClicks() {

        findViewById<View>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val userName = findViewById<EditText>(R.id.etUserName).text
                val password = findViewById<EditText>(R.id.etPassword).text
                // A name made only of spaces passes this check; trimming happens later, in
                // LoginPresenter.login.
                if (userName == null || userName.isEmpty()) {
                    findViewById<EditText>(R.id.etUserName).error = getString(R.string.error_user)
                    findViewById<EditText>(R.id.etUserName).requestFocus()
                    return
                }
                if (password == null || password.isEmpty()) {
                    findViewById<EditText>(R.id.etPassword).error = getString(R.string.error_password)
                    findViewById<EditText>(R.id.etPassword).requestFocus()
                    return
                }

                if (!AppUtils.isNetworkAvailable(context)) {
                    showError(R.string.error_network)
                    return
                }
                presenter.login(userName.toString(), password.toString())

            }
        })

        findViewById<View>(R.id.tvForgotPassword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(activity, ForgotPasswordActivity::class.java))
            }
        })
    }

    /**
     * Stores the user and sets the logged-in flag, which makes the next initPresenter skip this
     * screen for a "DSR" user. A "DSR" user is sent to DSRRetailerHomeActivity, and the screen is
     * finished for every user type.
     */
    override fun setPreferences(user: User) {

        Paper.book().write(Constants.KEY_USER, user)
        PrefUtil(context).setIsLoggedIn(true)

        if (user.userType == "DSR") {
            startActivity(Intent(context, DSRRetailerHomeActivity::class.java))
            finishView()
        }
        finishView()

    }

}
