/*
 * Drives the forgot-password screen under Robolectric and checks its mobile-number and OTP flow
 * against TestSupport.backend. The screen is reached the way a user reaches it, by clicking the
 * login screen's link. send() fills the number and taps Send OTP, shown() polls for a matching
 * alert, and enterOtp() types into that alert and confirms. The correct OTP is read back with
 * lastOtp for the number just sent, so a test must send before it can enter the code.
 */
package tfl.com.eicherdsr.ui.forgotPassword

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.ui.login.LoginActivity

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    /**
     * The backend treats this number as registered and answers it with an OTP; the test also uses
     * an unregistered number, which gets the not-registered message instead.
     */
    private val mobile = "9876543210"

    private fun open(): ForgotPasswordActivity {
        // The bare read forces TestSupport.backend to be evaluated before LoginActivity is built.
        TestSupport.backend
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvForgotPassword).performClick()
        // The cast throws ClassCastException if the link started any activity other than
        // ForgotPasswordActivity.
        return TestSupport.next(login) as ForgotPasswordActivity
    }

    private fun ForgotPasswordActivity.send(number: String) {
        findViewById<EditText>(R.id.etMobileNumber).setText(number)
        findViewById<View>(R.id.btnSendOtp).performClick()
    }

    /** The last shown alert that is still showing and has this title or message. */
    private fun shown(title: String? = null, message: String? = null): AlertDialog {
        var dialog: AlertDialog? = null
        // A null argument matches anything, because `title ?: s.title` then compares the shadow's
        // value with itself. For example, shown(message = "Invalid OTP") accepts any title.
        TestSupport.waitFor {
            // lastOrNull takes the newest match. The isShowing check skips dismissed dialogs, so
            // an OTP alert that was already closed is never returned.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && shadowOf(it).let { s -> s.title == (title ?: s.title) && s.message == (message ?: s.message) }
            }
            dialog != null
        }
        return dialog!!
    }

    private fun AlertDialog.enterOtp(otp: String) {
        ((shadowOf(this).view as ViewGroup).getChildAt(0) as EditText).setText(otp)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun otpVerifiedClosesScreen() {
        val screen = open()
        screen.send(mobile)
        shown(title = "OTP Verification").enterOtp(TestSupport.backend.lastOtp(mobile))
        // Only confirming the success alert closes the screen, so the test waits for isFinishing
        // after the click rather than after verification.
        shown(message = "OTP verified successfully").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { screen.isFinishing }
    }

    @Test
    fun mobileAndOtpChecks() {
        val screen = open()
        // A lone space gets the same toast as an empty field.
        screen.send(" ")
        assertEquals(screen.getString(R.string.enter_mobile_no), ShadowToast.getTextOfLatestToast())
        // Five digits are too short and get the valid-number message, not the not-registered
        // alert.
        screen.send("12345")
        assertEquals(screen.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast())
        screen.send("9000000000")
        shown(message = "Mobile number is not registered")
        screen.send(mobile)
        val dialog = shown(title = "OTP Verification")
        dialog.enterOtp("99999999999")
        shown(message = "Invalid OTP")
        // After a wrong OTP, a new OTP alert instance is shown; the identity check proves the
        // first one was not simply left open.
        assertTrue(shown(title = "OTP Verification") !== dialog)
        assertFalse(screen.isFinishing)
    }
}
