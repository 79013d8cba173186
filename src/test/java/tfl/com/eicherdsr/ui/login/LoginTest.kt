/*
 * Exercises LoginActivity under Robolectric: a successful login's stored user and home screen,
 * each failure path, and the chosen language surviving a restart. login() fills both fields and
 * taps the button. waitForToast() polls because failures from network calls report asynchronously.
 * Failure cases are forced by clearing the active network or by pointing the eicherdsr.apiUrl
 * system property at a closed port. Each change is restored before the next step, because the
 * checks run in sequence on one activity.
 */
package tfl.com.eicherdsr.ui.login

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import io.paperdb.Paper
import java.net.ServerSocket
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.utils.PrefUtil

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * setup() takes the activity through create, start and resume, so views exist and listeners
     * are attached.
     */
    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.login(name: String, password: String) {
        findViewById<EditText>(R.id.etUserName).setText(name)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<View>(R.id.btn_login).performClick()
    }

    /**
     * Polls until the latest toast equals the string resource. An exact match means an older toast
     * with other text does not satisfy it.
     */
    private fun LoginActivity.waitForToast(res: Int) =
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == getString(res) }

    @Test
    fun loginStoresUserAndReachesHome() {
        // TestSupport.home() supplies the logged-in home screen. The assertions below check what
        // that login left behind in Paper, in PrefUtil and on the home header.
        val home = TestSupport.home()
        val user = Paper.book().read<User>(Constants.KEY_USER, null)!!
        assertEquals(listOf("dsr01", "dsr@123", "DSR"), listOf(user.userId, user.password, user.userType))
        assertTrue(PrefUtil(home).getIsLoggedIn())
        assertEquals("Ravi Kumar", home.findViewById<TextView>(R.id.dsr_name).text.toString())
    }

    @Test
    fun loginChecks() {
        // The bare read forces the backend to be evaluated before the activity sends any request.
        TestSupport.backend
        val login = start()
        // Empty fields are reported through EditText.error, not a toast, so the error text is read
        // from the field itself.
        login.login("", "x")
        assertEquals(login.getString(R.string.error_user), login.findViewById<EditText>(R.id.etUserName).error)
        login.login("dsr01", "")
        assertEquals(login.getString(R.string.error_password), login.findViewById<EditText>(R.id.etPassword).error)
        val connectivity = shadowOf(login.getSystemService(ConnectivityManager::class.java))
        // The current network is saved before being cleared, so it can be restored for the
        // credential and server-error checks that follow.
        val network = login.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        login.login("dsr01", "dsr@123")
        login.waitForToast(R.string.error_network)
        connectivity.setActiveNetworkInfo(network)
        login.login("dsr01", "wrong")
        login.waitForToast(R.string.error_invalid_credentails)
        val url = System.getProperty("eicherdsr.apiUrl")
        // ServerSocket(0) binds a free port, and `use` closes it again. Requests to that port are
        // then refused, which the app reports as error_problem_occured.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("eicherdsr.apiUrl", "http://127.0.0.1:$closedPort/eicherdsr/")
        try {
            login.login("dsr01", "dsr@123")
            login.waitForToast(R.string.error_problem_occured)
        } finally {
            // The property is restored in finally, so later tests in the same JVM reach the
            // backend again even if the wait fails.
            System.setProperty("eicherdsr.apiUrl", url)
        }
        // After all four failures, the screen is still open and nothing has been persisted: no
        // logged-in flag and no user under KEY_USER.
        assertFalse(login.isFinishing)
        assertFalse(PrefUtil(login).getIsLoggedIn())
        assertNull(Paper.book().read<User>(Constants.KEY_USER, null))
    }

    @Test
    fun languageIsKeptAcrossRestart() {
        // The default locale is saved because the spinner changes Locale.getDefault() for the
        // whole JVM.
        val locale = Locale.getDefault()
        try {
            val spinner = start().findViewById<Spinner>(R.id.sp_languages)
            spinner.setSelection(1)
            // Selection callbacks are posted to the main looper, so they only run once it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Hindi", Paper.book().read(Constants.KEY_LANGUAGE, ""))
            assertEquals("hi", Locale.getDefault().language)
            // The default is reset to English so that the second LoginActivity can only show Hindi
            // by reading it back from Paper and reapplying it.
            Locale.setDefault(Locale.ENGLISH)
            assertEquals("Hindi", start().findViewById<Spinner>(R.id.sp_languages).selectedItem)
            assertEquals("hi", Locale.getDefault().language)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
