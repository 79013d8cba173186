/*
 * Checks the DSR home screen: refreshing the cached user on open, the drawer logout, tiles
 * refusing to open without a network, and a destroyed list screen dismissing its loading dialog.
 * stored() reads the Paper record under KEY_USER, and its version field shows whether a refresh
 * has written it. Network failures are forced through ConnectivityManager's shadow or by pointing
 * eicherdsr.apiUrl at a socket that never answers. The property is restored in finally so later
 * tests reach the backend.
 */
package tfl.com.eicherdsr.ui.nonRetailerHome

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.login.LoginActivity
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitActivity
import tfl.com.eicherdsr.utils.PrefUtil
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Returns null once logout has deleted the record.
     */
    private fun stored() = Paper.book().read<User>(Constants.KEY_USER, null)

    @Test
    fun homeShowsRefreshedUserAndLogsOut() {
        TestSupport.home()
        // This waits until the first home screen's refresh has written a versioned user, so the
        // overwrite below is not undone by that earlier refresh.
        TestSupport.waitFor { stored()?.version != null }
        // Stale values and a null version mark the record, so the second wait can only pass once
        // the new home screen has refreshed it.
        Paper.book().write(Constants.KEY_USER, stored()!!.apply { name = "Old"; mobileNo1 = "0"; version = null })
        val home = Robolectric.buildActivity(DSRRetailerHomeActivity::class.java).setup().get()
        TestSupport.waitFor { stored()?.version != null }
        assertEquals("Ravi Kumar", home.findViewById<TextView>(R.id.dsr_name).text.toString())
        assertEquals("9876543210", home.findViewById<TextView>(R.id.mobile_no).text.toString())
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("(1.0)"))
        // The menu icon opens the drawer; its slide runs as the screen is drawn.
        shadowOf(home).clickMenuItem(android.R.id.home)
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // A second of looper time lets the drawer's posted animation steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (drawer.parent as View).draw(Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // performIdentifierAction fires the navigation item's handler directly, without tapping a
        // drawer row.
        home.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.menu_logout, 0)
        assertFalse(PrefUtil(home).getIsLoggedIn())
        assertNull(stored())
        assertTrue(home.isFinishing)
        // The activity started by logout is LoginActivity, and it is still open.
        assertFalse((TestSupport.next(home) as LoginActivity).isFinishing)
    }

    @Test
    fun tilesNeedNetwork() {
        val home = TestSupport.home()
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Clearing the queue means any started activity found below came from a tile click.
        shadowOf(home).clearNextStartedActivities()
        for (tile in intArrayOf(R.id.tv_urm, R.id.tv_rv)) {
            // The toast is reset for each tile, so each tile must raise its own message.
            ShadowToast.reset()
            home.findViewById<TextView>(tile).performClick()
            assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }

    @Test
    fun closedScreenClosesItsLoadingDialog() {
        val home = TestSupport.home()
        // The socket stays open inside use but never accepts or replies. A request to it stays
        // pending, which keeps the loading dialog on screen.
        ServerSocket(0).use { silent ->
            System.setProperty("eicherdsr.apiUrl", "http://127.0.0.1:${silent.localPort}/eicherdsr/")
            try {
                home.findViewById<TextView>(R.id.tv_rv).performClick()
                // The list is built from the intent home started, so it sends its request to the
                // silent port.
                val list = Robolectric.buildActivity(RelationVisitActivity::class.java, shadowOf(home).nextStartedActivity).setup()
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                // Destroying the list must dismiss the dialog it opened.
                list.pause().stop().destroy()
                assertFalse(dialog.isShowing)
            } finally {
                System.setProperty("eicherdsr.apiUrl", TestSupport.backend.apiUrl())
            }
        }
    }
}
