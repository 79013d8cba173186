/*
 * Shows the given error on a TextView and moves focus to it when the passed text is empty;
 * otherwise does nothing.
 */
package tfl.com.eicherdsr.utils

import android.widget.TextView

class TextUtils {
    companion object {
        fun textEmptyCheck(text: String, textview: TextView, error: String) {
            if (text.length == 0) {
                textview.error = error
                textview.requestFocus()
            }
        }
    }
}
