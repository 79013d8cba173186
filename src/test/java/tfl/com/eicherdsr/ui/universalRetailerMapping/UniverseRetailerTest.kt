/*
 * These Robolectric tests drive the universe retailer mapping screen from the home tile through
 * state, district and code search, submit it, and check what the local backend recorded.
 * openAndFill brings the screen to a filled state, and pickPhoto feeds a gallery result into it.
 * Each test compares the backend's mapping count before and after submit. One test expects a saved
 * mapping with photo and location, followed by a return to home. The other expects a refused shop
 * name and a failed upload to keep the screen open and record nothing.
 */
package tfl.com.eicherdsr.ui.universalRetailerMapping

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.PuneGeocoder
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.TestSupport.waitFor
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity

@RunWith(RobolectricTestRunner::class)
class UniverseRetailerTest {
    /**
     * This is a getter, so it reads the backend's list anew on each access, and a size taken
     * before submit can be compared with one taken after.
     */
    private val mappings get() = TestSupport.backend.retailerMappings()

    private fun Activity.spinner(id: Int) = findViewById<Spinner>(id)
    private fun Activity.text(id: Int) = findViewById<EditText>(id)

    /**
     * The entries arrive asynchronously, so this waits until the spinner's adapter holds more than
     * position entries before selecting. With no adapter yet, the count is taken as 0 and the wait
     * goes on.
     */
    private fun Activity.choose(id: Int, position: Int) {
        TestSupport.settle()
        waitFor { (spinner(id).adapter?.count ?: 0) > position }
        spinner(id).setSelection(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a layout frame fires the selection
    }

    /** Home -> mapping tile -> state 1 (Maharashtra), district 1 (Pune), code search "RET100", code 2 (RET1002). */
    private fun openAndFill(): UniverseRetailerActivity {
        val home = TestSupport.home()
        home.findViewById<View>(R.id.tv_urm).performClick()
        // This takes the activity that the tile click started; the cast fails the test if another
        // screen opened.
        val a = TestSupport.next(home) as UniverseRetailerActivity
        a.choose(R.id.sp_state, 1)
        a.choose(R.id.sp_district, 1)
        a.text(R.id.et_code_search).setText("RET100")
        a.findViewById<View>(R.id.btn_code_search).performClick()
        a.choose(R.id.sp_retailer_code, 2)
        // A filled shop name shows that the lookup triggered by choosing the retailer code has
        // come back.
        waitFor { a.text(R.id.et_shop_name).text.isNotEmpty() }
        return a
    }

    private fun pickPhoto(a: Activity) {
        a.findViewById<View>(R.id.ll_shop_photo).performClick()
        // Item 0 of the photo source dialog is expected to send an ACTION_PICK request, which the
        // next lines check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        val file = File(a.cacheDir, "shop.jpg")
        // This writes a real 8x8 JPEG so that a readable file stands behind the Uri returned to
        // the screen.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun submit(a: Activity) = a.findViewById<View>(R.id.btn_submit).performClick()

    @Test
    @Config(shadows = [PuneGeocoder::class])
    fun mappingWithPhotoIsSavedAndReturnsHome() {
        val a = openAndFill()
        pickPhoto(a)
        // Permissions and a GPS last known fix of 18.5, 73.8 must be set before the location
        // button is tapped; that fix is why geoCode is later expected as "18.5,73.8".
        shadowOf(a.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(a.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.5; longitude = 73.8 })
        a.findViewById<View>(R.id.btn_get_location).performClick()
        val before = mappings.size
        submit(a)
        // A finishing activity marks a completed submit, and the mapping count must then have
        // grown by exactly one.
        waitFor { a.isFinishing }
        assertEquals(before + 1, mappings.size)
        val m = mappings.last()
        // This gives null for an absent or JSON null field, so a missing field fails its equality
        // check instead of throwing.
        fun f(name: String) = m.get(name)?.takeUnless { it.isJsonNull }?.asString
        assertEquals("1", f("stateId"))
        assertEquals("Maharashtra", f("stateName"))
        // "11" differs from the chosen list position 1 because it is the district id sent for
        // Pune, not an index.
        assertEquals("11", f("districtID"))
        assertEquals("Pune", f("districtName"))
        assertEquals("RET1002", f("retailerCode"))
        assertEquals("Jadhav Motors", f("shopName"))
        assertEquals("dsr01", f("dsrCode"))
        assertEquals("18.5,73.8", f("geoCode"))
        assertEquals("Station Road, Pune", f("geoAddress"))
        // The photo field must equal the name the backend gave to the last stored upload.
        assertEquals(TestSupport.backend.storedFiles().last(), f("shopPhoto"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Retailer mapping saved"))
        assertEquals(DSRRetailerHomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedMappingStaysAndUploadWithoutNameSendsNothing() {
        val a = openAndFill()
        val before = mappings.size
        // The stand-in takes a shop name "null" as missing and answers code "0": message shown, screen kept.
        a.text(R.id.et_shop_name).setText("null")
        submit(a)
        // Waits for the refusal toast; the screen must still be open afterwards.
        waitFor { ShadowToast.getTextOfLatestToast() == "shopName is required" }
        assertFalse(a.isFinishing)
        // An upload that gives no name (image server unreachable): the mapping is never sent.
        a.text(R.id.et_shop_name).setText("Jadhav Motors")
        pickPhoto(a)
        val imageUrl = System.getProperty("eicherdsr.imageUrl")
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so an
        // upload to it fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        // This points the image upload base at that port only for this submit; the finally block
        // puts the earlier value back.
        System.setProperty("eicherdsr.imageUrl", "http://127.0.0.1:$closedPort/eichersrv/")
        try {
            submit(a)
            // A dismissed progress dialog is the sign that the failed upload has been handled.
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        } finally {
            System.setProperty("eicherdsr.imageUrl", imageUrl)
        }
        // The short sleep and the looper idle let any late callback run before the test checks
        // that no mapping was recorded and the screen stayed open.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, mappings.size)
        assertFalse(a.isFinishing)
    }
}
