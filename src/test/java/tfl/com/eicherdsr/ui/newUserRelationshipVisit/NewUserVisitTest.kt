/*
 * Fills the multi-page new-retailer visit form in NewUserRelationVisitActivity and checks the
 * records that reach TestSupport.backend. Setup grants location and camera, fixes a GPS fix, and
 * opens the form from the home tile through the list's add button. All helpers look up ids inside
 * the fragment currently in R.id.container, so an id resolves only on the page that is showing.
 * photo() feeds gallery or camera results, and toSubmitPage() walks every page. Tests compare
 * backend.newVisits() and storedFiles() against counts taken at their start, so records from
 * earlier tests do not affect them.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.PuneGeocoder
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.ui.relationshipVisit.firstPage.NewUserRelVisitFirstPage
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage
import tfl.com.eicherdsr.ui.relationshipVisit.submitPage.NewUserRelVisitSubmitPage
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage
import tfl.com.eicherdsr.utils.CacheUtils
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PuneGeocoder::class])
class NewUserVisitTest {
    private lateinit var act: NewUserRelationVisitActivity
    /**
     * This is a getter, because act is lateinit and only assigned in open().
     */
    private val mandatory get() = act.getString(R.string.mandatory_fields)

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted up front, so location and camera actions run directly
        // without a permission request. secondPagePhotoResults later revokes the camera permission
        // to test that path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The geoLocation values the tests expect end with these coordinates, formatted as
        // "18.5,73.8".
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 18.5; longitude = 73.8 })
        val home = TestSupport.home()
        home.findViewById<View>(R.id.tv_rv).performClick()
        val list = TestSupport.next(home)
        list.findViewById<View>(R.id.fab_add).performClick()
        act = TestSupport.next(list) as NewUserRelationVisitActivity
        // Idling lets the first page fragment attach before any helper calls page().
        idle()
    }

    /**
     * idleFor advances the clock by 100 ms, which also runs callbacks posted with a short delay,
     * not only those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun page(): Fragment = act.supportFragmentManager.findFragmentById(R.id.container)!!
    private fun v(id: Int): View = page().requireView().findViewById(id)
    private fun type(id: Int, s: String) = (v(id) as EditText).setText(s)
    /**
     * Idling after each click lets a page transition finish first. So click(..., R.id.btnNext)
     * followed by v(...) looks up the next page's views.
     */
    private fun click(vararg ids: Int) = ids.forEach { v(it).performClick(); idle() }
    private fun pick(id: Int, pos: Int) { (v(id) as Spinner).setSelection(pos); idle() }
    private fun toasted(s: String) { assertEquals(s, ShadowToast.getTextOfLatestToast()); ShadowToast.reset() }
    /**
     * The row must already be bound, or the !! fails. A click toggles the box, so checking the
     * same row twice leaves it unchecked.
     */
    private fun check(rv: Int, row: Int) { (v(rv) as RecyclerView).findViewHolderForAdapterPosition(row)!!.itemView.findViewById<CheckBox>(R.id.checkbox).performClick() }

    /** Opens the page's photo dialog, picks gallery or camera and delivers a result for the page's request. */
    private fun photo(id: Int, gallery: Boolean, result: Int = Activity.RESULT_OK) {
        // The dialog's item 0 chooses the gallery and item 1 the camera.
        click(id)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(if (gallery) 0 else 1)
        // The result is delivered for the activity's last started intent, so it reaches whichever
        // request code the page used for that choice.
        val started = shadowOf(act).nextStartedActivityForResult
        val data = if (gallery) {
            // A real 64×48 JPEG is written to a temp file so the app has an image it can decode.
            // The camera branch instead passes a Bitmap under the "data" extra.
            val f = File.createTempFile("pick", ".jpg").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", this) }
            Intent().setData(Uri.fromFile(f))
        } else Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        shadowOf(act).receiveResult(started.intent, result, data)
        idle()
    }

    private fun firstPageToSecond() {
        type(R.id.shop_name, "Sai Tyres"); type(R.id.contact_no, "9800011122")
        type(R.id.shop_address, "5 Camp Road"); type(R.id.retailer_code, "RC77")
        // The click order matters: each yes-button reveals the next question, as
        // firstPageBranchesAndChecks shows, and btnNext only appears after rob_now.
        click(R.id.ije_yes, R.id.rlpYes, R.id.rob_now, R.id.agreement_yes, R.id.btnNext)
        // States load asynchronously. A count above 1 means entries beyond the first one have
        // arrived.
        TestSupport.waitFor { (v(R.id.state_spinner) as Spinner).count > 1 }
    }

    /** Fills the pages up to the submit page as a user would; with checks, each Next is first tried with one mandatory entry missing. */
    private fun toSubmitPage(checks: Boolean) {
        firstPageToSecond()
        pick(R.id.state_spinner, 1)
        // Districts load only after a state is picked, so the wait repeats for the district
        // spinner.
        TestSupport.waitFor { (v(R.id.district_spinner) as Spinner).count > 1 }
        TestSupport.settle()
        // The spinner positions chosen here are the ones whose values
        // newRetailerVisitIsSubmittedWithPhotos expects in the sent record.
        pick(R.id.district_spinner, 2); pick(R.id.type_of_outlet, 2)
        type(R.id.tehsil, "Haveli"); type(R.id.pincode, "411001"); type(R.id.market_beat, "Beat 4")
        photo(R.id.llRetailerPhoto, gallery = true)
        // At this point only the retailer photo is set, so Next must be refused while the
        // shop-front photo is missing.
        if (checks) { click(R.id.btnNext); toasted(mandatory); assertTrue(page() is NewUserRelVisitSecPage) }
        photo(R.id.llShopFront, gallery = false)
        click(R.id.btnNext)
        assertTrue(page() is NewUserRelVisitThirdPage)
        type(R.id.complete_address, "5 Camp Road, Pune"); type(R.id.contact_person_no, "9800033344")
        pick(R.id.marital_status, 2); photo(R.id.llgst, gallery = true)
        // The aadhaar number is still empty here.
        if (checks) { click(R.id.btnNext); toasted(mandatory); assertTrue(page() is NewUserRelVisitThirdPage) }
        type(R.id.adhar_no, "123412341234")
        click(R.id.btnNext)
        assertTrue(page() is NewUserRelVisitFourthPage)
        type(R.id.acc_no, "000111222"); type(R.id.bank_name, "City Bank"); type(R.id.ifsc, "CITY0001"); type(R.id.bank_city, "Pune")
        check(R.id.rv_weekly_off, 2)
        click(R.id.ll_pref_time)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(10, 30); getButton(-1).performClick() }
        // The cheque photo is still missing.
        if (checks) { click(R.id.btnNext); toasted(mandatory); assertTrue(page() is NewUserRelVisitFourthPage) }
        photo(R.id.llCheque, gallery = false)
        click(R.id.btnNext)
        assertTrue(page() is NewUserRelVisitSubmitPage)
        type(R.id.pre_lang_1, "Marathi"); type(R.id.pre_lang_2, "Hindi")
        check(R.id.rv_pref_day, 1)
        // This fills the location through the fixed GPS fix and the shadowed geocoder. The submit
        // page then has everything except the customer category.
        click(R.id.get_location)
    }

    @Test
    fun newRetailerVisitIsSubmittedWithPhotos() {
        // Baselines are taken first because the backend keeps records from earlier tests.
        val visits = TestSupport.backend.newVisits().size
        val files = TestSupport.backend.storedFiles().size
        toSubmitPage(checks = false)
        pick(R.id.customer_category, 1)
        click(R.id.btnSubmit)
        TestSupport.waitFor { act.isFinishing }
        assertEquals(visits + 1, TestSupport.backend.newVisits().size)
        val sent = TestSupport.backend.newVisits().last()
        // drop(files) leaves only this test's uploads. Comparing them in order to the photo fields
        // shows each field holds its stored file's name, with the GST photo in strGSTNo.
        val stored = TestSupport.backend.storedFiles().drop(files)
        fun s(k: String) = sent.get(k)?.asString
        assertEquals(listOf(s("retailerPhoto"), s("shopPhoto"), s("accountPhoto"), s("strGSTNo")), stored)
        assertEquals(listOf("Sai Tyres", "9800011122", "yes", "Yes", "Now", "Yes"),
            listOf(s("shopName"), s("mobileNo1"), s("interestJoinEicher"), s("retailerOnBoarded"), s("onBoardNowLater"), s("strRLPEnrolment")))
        assertEquals(listOf("1", "Maharashtra", "12", "Nashik", "Haveli", "411001", "Beat 4", "Workshop"),
            listOf(s("stateId"), s("stateName"), s("districtID"), s("districtName"), s("tehsil"), s("pincode"), s("marketBeatName"), s("typeofOutlet")))
        assertEquals(listOf("5 Camp Road, Pune", "9800033344", "123412341234", "Married", "000111222", "CITY0001", "Wednesday", "10:30 AM"),
            listOf(s("address"), s("alternateMobileNo"), s("adhaarNo"), s("maritalStatus"), s("accountNo"), s("iFSCCode"), s("weeklyOffDay"), s("preferredCallTime")))
        assertEquals(listOf("Marathi", "Hindi", "Category A", "Tuesday", "Station Road, Pune, 18.5,73.8"),
            listOf(s("prefLanguage1"), s("prefLanguage2"), s("customerCategory"), s("preferredCallDay"), s("geoLocation")))
    }

    @Test
    fun notInterestedRetailerIsSubmittedFromFirstPage() {
        type(R.id.shop_name, "Om Spares"); type(R.id.contact_no, "9800055566")
        // The onboarding answers are chosen first and then abandoned with ije_no. The final
        // assertion checks that these hidden answers are not sent.
        click(R.id.ije_yes, R.id.rlpYes, R.id.rob_later, R.id.ije_no)
        type(R.id.reason, "Has a dealer"); type(R.id.n_city, "Haveli"); type(R.id.n_district, "Pune")
        click(R.id.get_location, R.id.btnSubmit)
        TestSupport.waitFor { act.isFinishing }
        val sent = TestSupport.backend.newVisits().last()
        assertEquals(listOf("Om Spares", "DIS1001", "Ravi Kumar", "No", "Has a dealer", "Haveli", "Pune", "Station Road, Pune, 18.5,73.8"),
            listOf("shopName", "disCode", "strDSRName", "interestJoinEicher", "reasonNotInterested", "tehsil", "districtName", "geoLocation").map { sent.get(it)?.asString })
        assertEquals(listOf(null, null), listOf("retailerOnBoarded", "onBoardNowLater").map { sent.get(it)?.asString })
    }

    @Test
    fun firstPageBranchesAndChecks() {
        // The booleans follow this list order: onboard question, now/later choice, next button,
        // reason, location.
        fun shown() = listOf(R.id.llRetailerOnBoard, R.id.rob_now_later, R.id.next_layout, R.id.llReason, R.id.llLocation).map { v(it).visibility == View.VISIBLE }
        val visits = TestSupport.backend.newVisits().size
        click(R.id.ije_yes); assertEquals(listOf(true, false, false, false, false), shown())
        click(R.id.rlpYes); assertEquals(listOf(true, true, false, false, false), shown())
        click(R.id.rob_now); assertEquals(listOf(true, true, true, false, false), shown())
        // Next with the shop fields empty is refused with the mandatory toast, and the page does
        // not change.
        click(R.id.btnNext); toasted(mandatory); assertTrue(page() is NewUserRelVisitFirstPage)
        click(R.id.rob_later); assertEquals(listOf(true, true, false, false, true), shown())
        click(R.id.rlpNo); assertEquals(listOf(true, false, false, false, true), shown())
        click(R.id.ije_no); assertEquals(listOf(false, false, false, true, true), shown())
        type(R.id.contact_no, "9800055566")
        // Without a shop name, the mandatory check fires first.
        click(R.id.btnSubmit); toasted(mandatory)
        type(R.id.shop_name, "Om Spares")
        // With the fields filled but no location, the location prompt comes next. So fields are
        // checked before location.
        click(R.id.btnSubmit); toasted(act.getString(R.string.get_location))
        // Once located, the not-interested branch still needs reason, city and district, so it is
        // refused.
        click(R.id.get_location, R.id.btnSubmit); toasted(mandatory)
        // Switching back to the interested/later branch lets the same entries submit without those
        // fields.
        click(R.id.ije_yes, R.id.rlpYes, R.id.rob_later, R.id.btnSubmit)
        TestSupport.waitFor { act.isFinishing }
        assertEquals(visits + 1, TestSupport.backend.newVisits().size)
        val sent = TestSupport.backend.newVisits().last()
        assertEquals(listOf("Yes", "Yes", "Later", null), listOf("interestJoinEicher", "retailerOnBoarded", "onBoardNowLater", "reasonNotInterested").map { sent.get(it)?.asString })
    }

    @Test
    fun pagesCheckMandatoryEntriesAndFailedUploadStopsSubmit() {
        val visits = TestSupport.backend.newVisits().size
        toSubmitPage(checks = true)
        // The customer category is the one entry toSubmitPage leaves unset.
        click(R.id.btnSubmit); toasted(mandatory)
        pick(R.id.customer_category, 1); type(R.id.pre_lang_1, "")
        click(R.id.btnSubmit); toasted(mandatory)
        // Row 1 was already checked in toSubmitPage, so this click clears the preferred day, and
        // the next submit is refused.
        type(R.id.pre_lang_1, "Marathi"); check(R.id.rv_pref_day, 1)
        click(R.id.btnSubmit); toasted(mandatory)
        // This second click checks the day again.
        check(R.id.rv_pref_day, 1)
        // imageUrl points at a closed port so the file upload is refused. The finally block
        // restores the backend's real image URL.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("eicherdsr.imageUrl", "http://127.0.0.1:$closed/eichersrv/")
        try {
            click(R.id.btnSubmit)
            TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Files upload issue" }
        } finally {
            System.setProperty("eicherdsr.imageUrl", TestSupport.backend.imageUrl())
        }
        assertFalse(act.isFinishing)
        // No visit is recorded after the failed upload, so the upload is done before the visit is
        // sent.
        assertEquals(visits, TestSupport.backend.newVisits().size)
    }

    @Test
    fun secondPagePhotoResults() {
        firstPageToSecond()
        val label = (v(R.id.tvRetailerPhoto) as TextView).text.toString()
        // A cancelled result must leave both the label and the cached file untouched, so the file
        // stays null.
        photo(R.id.llRetailerPhoto, gallery = true, result = Activity.RESULT_CANCELED)
        assertEquals(label, (v(R.id.tvRetailerPhoto) as TextView).text.toString())
        assertEquals(null, CacheUtils.getFileUploader().retailerOwnerPhotoFile)
        photo(R.id.llRetailerPhoto, gallery = true)
        photo(R.id.llShopFront, gallery = false)
        val files = CacheUtils.getFileUploader().run { listOf(retailerOwnerPhotoFile!!, retailerShopFrontFile!!) }
        // Each picked or captured image is saved into the app's filesDir as a file ImageIO can
        // decode.
        files.forEach { assertEquals(act.filesDir, it.parentFile); assertTrue(ImageIO.read(it).width > 0) }
        // After a photo is set, the label text becomes the saved file's name.
        assertEquals(files.map { it.name }, listOf(R.id.tvRetailerPhoto, R.id.tvShopFront).map { (v(it) as TextView).text.toString() })
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        click(R.id.llShopFront)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // generateSequence drains every queued start until null, which proves no capture intent
        // was started at all.
        assertTrue(generateSequence { shadowOf(act).nextStartedActivityForResult }.none { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(act).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun backSavesEntries() {
        fun text(vararg ids: Int) = ids.map { (v(it) as TextView).text.toString() }
        // Idling lets the fragment change caused by back finish before the next lookup.
        fun back() { act.onBackPressed(); idle() }
        firstPageToSecond()
        // Position 2 is the state the cache assertion expects to read back as Karnataka.
        pick(R.id.state_spinner, 2); type(R.id.tehsil, "Haveli")
        TestSupport.waitFor { (v(R.id.district_spinner) as Spinner).count > 1 }
        TestSupport.settle()
        // Going back from the second page stores its entries in CacheUtils.getNewVisit() before
        // the first page returns.
        back()
        assertTrue(page() is NewUserRelVisitFirstPage)
        assertEquals(listOf("Haveli", "Karnataka"), CacheUtils.getNewVisit().run { listOf(tehsil, stateName) })
        click(R.id.btnNext)
        TestSupport.waitFor { (v(R.id.district_spinner) as Spinner).count > 1 }
        TestSupport.settle()
        // Coming forward again restores the cached state position and tehsil into the new second
        // page.
        assertEquals(listOf(2, "Haveli"), listOf((v(R.id.state_spinner) as Spinner).selectedItemPosition, text(R.id.tehsil)[0]))
        pick(R.id.district_spinner, 1); pick(R.id.type_of_outlet, 1); type(R.id.pincode, "570001")
        photo(R.id.llRetailerPhoto, gallery = true); photo(R.id.llShopFront, gallery = true)
        click(R.id.btnNext)
        type(R.id.complete_address, "5 Ring Road"); type(R.id.contact_person_no, "9800077788")
        back()
        assertEquals(listOf("5 Ring Road", "9800077788"), CacheUtils.getNewVisit().run { listOf(address, alternateMobileNo) })
        click(R.id.btnNext)
        assertEquals(listOf("5 Ring Road", "9800077788"), text(R.id.complete_address, R.id.contact_person_no))
        // Back from the third page, edit the second, then back again: the edited tehsil replaces
        // the one cached before.
        back()
        type(R.id.tehsil, "Mulshi")
        back()
        assertEquals("Mulshi", CacheUtils.getNewVisit().tehsil)
    }
}
