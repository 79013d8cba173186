package tfl.com.eicherdsr

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.BackendStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import tfl.com.eicherdsr.ui.login.LoginActivity
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity
import java.util.Locale

/**
 * Runs the backend stand-in on loopback and points the app's two server addresses at it. Retrofit
 * delivers callbacks on the main looper, as on a device, when it sees the Dalvik VM name.
 */
object TestSupport {
    val backend: BackendStub by lazy {
        System.setProperty("java.vm.name", "Dalvik")
        BackendStub.start(0).also {
            System.setProperty("eicherdsr.apiUrl", it.apiUrl())
            System.setProperty("eicherdsr.imageUrl", it.imageUrl())
        }
    }

    /** Runs the main looper until the condition holds, while network calls finish on their threads. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Lets answers still on their way (a spinner may ask twice for one choice) reach the screen. */
    fun settle() {
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Logs in through the login screen as the stand-in's DSR user and opens the home screen. */
    fun home(): DSRRetailerHomeActivity {
        backend
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUserName).setText("dsr01")
        login.findViewById<EditText>(R.id.etPassword).setText("dsr@123")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        return next(login) as DSRRetailerHomeActivity
    }
}

/** GPSTracker makes its own Geocoder each time: with this shadow every Geocoder finds one address. */
@Implements(Geocoder::class)
class PuneGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(Address(Locale.ENGLISH).apply { setAddressLine(0, "Station Road, Pune") })
}
