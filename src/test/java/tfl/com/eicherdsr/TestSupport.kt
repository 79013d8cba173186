package tfl.com.eicherdsr

import android.os.Looper
import backend.BackendStub
import org.robolectric.Shadows.shadowOf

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
}
