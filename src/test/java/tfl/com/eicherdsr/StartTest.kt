/*
 * Robolectric tests of the launch path. start resolves the launcher intent, asserts that it names
 * LoginActivity and runs that activity to resumed. One test checks that the login form is shown
 * with English as the default language. The other stores a logged-in user and checks that only a
 * DSR user is forwarded to the DSR home screen, with the login activity finishing.
 */
package tfl.com.eicherdsr

import android.view.View
import android.widget.Spinner
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.login.LoginActivity
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity
import tfl.com.eicherdsr.utils.PrefUtil

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as EicherEGLApplication

    private fun start(): LoginActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Asserting the launcher class keeps both tests from quietly building LoginActivity from
        // another screen's intent.
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun startsAtLoginScreen() {
        val login = start()
        assertFalse(login.isFinishing)
        for (id in intArrayOf(R.id.etUserName, R.id.etPassword, R.id.btn_login, R.id.tvForgotPassword)) {
            assertTrue(login.findViewById<View>(id).isShown)
        }
        assertEquals("English", login.findViewById<Spinner>(R.id.sp_languages).selectedItem)
    }

    @Test
    fun storedDsrUserGoesHome() {
        PrefUtil(app).setIsLoggedIn(true)
        Paper.book().write(Constants.KEY_USER, User().apply { userType = "RETAILER" })
        // The logged-in flag alone is not enough: with a RETAILER user the login screen stays
        // open.
        assertFalse(start().isFinishing)
        Paper.book().write(Constants.KEY_USER, User().apply { userType = "DSR" })
        val login = start()
        // With a DSR user, LoginActivity finishes during setup and starts the home screen.
        assertTrue(login.isFinishing)
        assertEquals(DSRRetailerHomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
