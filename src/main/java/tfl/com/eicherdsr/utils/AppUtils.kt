package tfl.com.eicherdsr.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import tfl.com.eicherdsr.BuildConfig

object AppUtils {

    /**
     * Index of text in the string array arrayRes, or 0 (the first entry) when it is not there.
     */
    fun getPosition(activity: Activity, arrayRes: Int, text: String?): Int {
        val position = activity.resources.getStringArray(arrayRes).indexOf(text)
        return if (position < 0) 0 else position
    }

    /**
     * ISO 639-1 code for a language name of the languages array, e.g. "Hindi" gives "hi".
     * Unknown names fall back to English.
     */
    fun getLanguageCode(language: String?): String {
        return when (language?.trim()?.lowercase(Locale.ROOT)) {
            "hindi" -> "hi"
            else -> "en"
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * A 10-digit Indian mobile number, starting with 6, 7, 8 or 9.
     */
    fun isValidMobileNo(number: String): Boolean {
        return Regex("^[6-9][0-9]{9}$").matches(number)
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Tells the user when the server's version differs from the running one.
     */
    fun showAppVersion(version: String?, context: Context) {
        if (version.isNullOrEmpty() || version == BuildConfig.VERSION_NAME) {
            return
        }
        AlertDialog.Builder(context)
            .setTitle("Update available")
            .setMessage("A new version ($version) of the app is available. You are using version ${BuildConfig.VERSION_NAME}.")
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Shows a date picker and writes the chosen date into textView as dd/MM/yyyy.
     * With isFutureDate false only dates up to today can be picked, with true only dates from today.
     */
    fun getDate(activity: Activity, textView: TextView, isFutureDate: Boolean) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(activity, { _, year, month, dayOfMonth ->
            val selected = Calendar.getInstance()
            selected.set(year, month, dayOfMonth)
            textView.text = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(selected.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        if (isFutureDate) {
            datePickerDialog.datePicker.minDate = calendar.timeInMillis
        } else {
            datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        }
        datePickerDialog.show()
    }

    /**
     * Shows a time picker and writes the chosen time into textView as hh:mm AM/PM.
     */
    fun getTime(activity: Activity, textView: TextView) {
        val calendar = Calendar.getInstance()
        TimePickerDialog(activity, { _, hourOfDay, minute ->
            val selected = Calendar.getInstance()
            selected.set(Calendar.HOUR_OF_DAY, hourOfDay)
            selected.set(Calendar.MINUTE, minute)
            textView.text = SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(selected.time)
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
    }

    fun checkNullAndSetText(textView: TextView, value: String?, defaultValue: String) {
        textView.text = if (value.isNullOrEmpty()) defaultValue else value
    }

    fun checkNullAndSetEditText(editText: EditText, value: String?, defaultValue: String) {
        editText.setText(if (value.isNullOrEmpty()) defaultValue else value)
    }

    /**
     * Writes a camera bitmap to a JPEG in the app's cache and gives its Uri.
     */
    fun getImageUri(context: Context, bitmap: Bitmap): Uri {
        val file = File.createTempFile("IMG_", ".jpg", context.cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return Uri.fromFile(file)
    }
}
