package tfl.com.eicherdsr.ui.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.R
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun loginReachesHome() {
        val home = TestSupport.home()
        TestSupport.waitFor { home.findViewById<TextView>(R.id.dsr_name).text.isNotEmpty() }
        assertEquals("Ravi Kumar", home.findViewById<TextView>(R.id.dsr_name).text.toString())
    }
}
