/*
 * A Robolectric run that asserts nothing and only prints. It resolves the launcher activity from
 * the package manager and builds it through setup (create, start, resume). Then it walks the
 * visible view tree and prints each text, hint or spinner selection.
 */
package tfl.com.eicherdsr

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start in its host: launches the manifest's launcher activity inside the application,
 * with the backend stand-in on loopback, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Reading backend starts the server lazily and sets the URL system properties before the
        // activity can make any call.
        println("Backend stand-in: " + TestSupport.backend.apiUrl())
        val app = RuntimeEnvironment.getApplication()
        // Both !! fail the run at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        println("Screen: " + activity.javaClass.simpleName + " — " + activity.title)
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // A hidden view skips its whole subtree, so children of a gone layout are never printed.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is Spinner -> println("[spinner] " + view.selectedItem)
            is TextView -> println("[" + view.javaClass.simpleName + "] " + (view.text.ifEmpty { view.hint ?: "" }))
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
    }
}
