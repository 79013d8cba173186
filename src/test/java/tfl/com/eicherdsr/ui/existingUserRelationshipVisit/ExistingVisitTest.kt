/*
 * Robolectric tests of the three-page visit form for an existing retailer. Each test opens a
 * retailer from the list reached from home and fills the first page, the second page and the
 * submit page. It then checks what the server received. The helpers read and drive whatever
 * fragment sits in R.id.container, and every click idles the main looper so fragment swaps and
 * dialogs take effect first. Location comes from a shadowed LocationManager plus the PuneGeocoder
 * shadow. submitted waits for the activity to finish and returns the last visit body the backend
 * recorded.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.location.*
import android.location.LocationManager.GPS_PROVIDER as GPS
import android.os.Looper
import android.view.View
import android.widget.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import tfl.com.eicherdsr.PuneGeocoder
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage.ExistingFirstPage
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitTest
import tfl.com.eicherdsr.utils.CacheUtils

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PuneGeocoder::class])
class ExistingVisitTest {
    private lateinit var a: ExistingUserRelationshipUserVisit
    /**
     * Re-read on each use, so after Next or back it is the fragment now showing; the !! fails the
     * test if the container is empty.
     */
    private val page get() = a.supportFragmentManager.findFragmentById(R.id.container)!!
    private fun <T : View> v(id: Int): T = page.requireView().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun set(id: Int, s: String) = v<EditText>(id).setText(s)
    /**
     * Idling after performClick runs posted work such as fragment transactions, so the next
     * assertion sees the new page.
     */
    private fun click(id: Int) { v<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    private fun mandatory() = a.getString(R.string.mandatory_fields)

    /** With [on], the device may and can tell where it is. */
    private fun gps(on: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        // GPSTracker accepts fine or coarse location, so this toggles its permission check through
        // fine alone.
        if (on) shadowOf(app).grantPermissions(fine) else shadowOf(app).denyPermissions(fine)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            // With on true a new GPSTracker reads 18.52,73.85 at once from the last known fix
            // instead of waiting for updates. With on false the fix is still set, but GPSTracker
            // stops at the permission check.
            setProviderEnabled(GPS, on)
            setLastKnownLocation(GPS, Location(GPS).apply { latitude = 18.52; longitude = 73.85 })
        }
    }

    /** Home tile, existing-retailer list, row [row]. */
    private fun open(row: Int) {
        gps(true)
        val list = RelationVisitTest.openList()
        list.onOptionsItemSelected(RoboMenuItem(R.id.existing_retailer))
        // The list loads asynchronously. Waiting for both rows keeps indexes 0 and 1 valid; they
        // are RET1001 and RET1002 in the assertions.
        TestSupport.waitFor { RelationVisitTest.count(list) == 2 }
        RelationVisitTest.row(list, row).performClick()
        // The row click only records a started intent; next builds the visit activity from it, so
        // the activity receives the chosen retailer's extras.
        a = TestSupport.next(list) as ExistingUserRelationshipUserVisit
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tick(list: Int, i: Int) = RelationVisitTest.item(v(list), i).performClick()
    private fun pick(spinner: Int, i: Int) = v<Spinner>(spinner).setSelection(i)

    private fun firstPageNow() {
        set(R.id.market_beat, "Station Beat")
        // Answering yes and then now is what shows Next on the first page, as the not-now test
        // also asserts.
        click(R.id.rb_yes); click(R.id.rob_now); click(R.id.btnNext)
    }

    /**
     * Month 0 is January, so confirming 2024, 0, 15 makes the field read 15/01/2024.
     */
    private fun pickDate() = click(R.id.hfr_enrolment_layout).also {
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15); getButton(BUTTON_POSITIVE).performClick() } }
    /**
     * 10:30 in 24-hour input is shown in the 12-hour format as 10:30 AM.
     */
    private fun pickTime() = click(R.id.ll_pref_time).also {
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(10, 30); getButton(BUTTON_POSITIVE).performClick() } }

    private fun submitted(): com.google.gson.JsonObject {
        // The activity finishing signals that the save call returned; only then are the toast and
        // the recorded body checked.
        TestSupport.waitFor { a.isFinishing }
        assertEquals("Relationship visit saved successfully", ShadowToast.getTextOfLatestToast())
        return TestSupport.backend.existingVisits().last()
    }

    @Test
    fun visitOverThreePagesIsSaved() {
        open(0)
        assertEquals("Patil Auto Parts", text(R.id.shop_name))
        firstPageNow()
        pickDate(); tick(R.id.rv_weekly_off, 0)
        pick(R.id.calling_frequency, 1)
        pickTime(); set(R.id.pre_lang_1, "Hindi"); click(R.id.agreement_yes); click(R.id.btnNext)
        tick(R.id.rv_pref_day, 1); pick(R.id.customer_category, 2)
        click(R.id.get_location)
        // The geocoded line, a comma and a space, then latitude and longitude joined by a comma
        // with no space.
        assertEquals("Station Road, Pune, 18.52,73.85", text(R.id.location))
        click(R.id.btnSubmit)
        val s = submitted()
        // The index choices map to stored text: weekly-off row 0 is Monday, pref-day row 1 is
        // Tuesday, calling frequency 1 is Weekly and customer category 2 is Category B.
        val want = mapOf("retailerCode" to "RET1001", "marketBeatName" to "Station Beat",
            "retailerOnBoarded" to "Yes", "onBoardNowLater" to "Now", "strHFREnrolment" to "15/01/2024",
            "weeklyOffDay" to "Monday", "callFreq" to "Weekly", "preferredCallTime" to "10:30 AM", "prefLanguage1" to "Hindi",
            "strRLPRegistered" to "Yes", "strRLPEnrolment" to "Yes", "preferredCallDay" to "Tuesday",
            "customerCategory" to "Category B", "geoLocation" to "Station Road, Pune, 18.52,73.85", "districtName" to "Pune")
        // Comparing two maps keyed the same way reports every mismatched field in one failure,
        // instead of stopping at the first.
        assertEquals(want, want.mapValues { s.get(it.key)?.asString })
        assertEquals(101, s.get("uvIntUserId").asInt)
    }

    @Test
    fun firstPageChecksAndSubmitsWhenNotNow() {
        open(1)
        set(R.id.market_beat, "Yard Beat")
        // With location off, the location button only shows the disabled alert and leaves the
        // field empty.
        gps(false); click(R.id.rb_no); click(R.id.get_location)
        assertEquals(a.getString(R.string.location_is_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals("", text(R.id.location))
        gps(true)
        click(R.id.rb_yes)
        // Yes alone shows the now/later choice, but neither the location row nor Next.
        assertTrue(shown(R.id.rob_now_later) && !shown(R.id.llLocation) && !shown(R.id.btnNext))
        click(R.id.rob_now)
        assertTrue(shown(R.id.btnNext) && !shown(R.id.llLocation))
        click(R.id.rb_no)
        // Switching back to no hides now/later and clears its checked button. It shows the
        // location row, so this visit is submitted from the first page.
        assertTrue(!shown(R.id.rob_now_later) && shown(R.id.llLocation) && !shown(R.id.btnNext))
        assertEquals(-1, v<RadioGroup>(R.id.rob_now_later).checkedRadioButtonId)
        click(R.id.btnSubmit) // no location yet
        assertEquals(mandatory(), ShadowToast.getTextOfLatestToast())
        click(R.id.get_location)
        // Each field in turn is blanked with a single space, which shows the mandatory check
        // trims. It must block submit before its value is restored.
        for (id in listOf(R.id.dis_code, R.id.dsr_name, R.id.shop_name, R.id.contact_no, R.id.ret_code,
                R.id.owner_name, R.id.complete_address, R.id.market_beat)) {
            val old = text(id)
            set(id, " "); ShadowToast.reset(); click(R.id.btnSubmit)
            assertEquals(mandatory(), ShadowToast.getTextOfLatestToast())
            set(id, old)
        }
        click(R.id.btnSubmit)
        // A retailer that is not onboarded is saved with no now/later value at all.
        assertEquals(listOf("No", null), submitted().let { s -> listOf("retailerOnBoarded", "onBoardNowLater").map { s.get(it)?.asString } })

        // Calling open(1) again replaces a with a new visit activity for the same retailer.
        open(1)
        set(R.id.market_beat, "Yard Beat")
        click(R.id.rb_yes); click(R.id.rob_later)
        // Later, like no, submits from the first page through the location row.
        assertTrue(shown(R.id.llLocation) && !shown(R.id.btnNext))
        click(R.id.get_location); click(R.id.btnSubmit)
        val s = submitted()
        assertEquals(listOf("Yes", "Later", "RET1002"), listOf("retailerOnBoarded", "onBoardNowLater", "retailerCode").map { s.get(it).asString })
        assertTrue(s.get("geoLocation").asString.endsWith("18.52,73.85"))
    }

    @Test
    fun laterPagesCheckEntriesAndBackKeepsThem() {
        open(1)
        firstPageNow()
        assertTrue(page is ExistingSecPageFragment)
        // The second page opens with RLP registration already set from the retailer's data.
        assertTrue(v<RadioButton>(R.id.rlp_no).isChecked) // RET1002 has rlpStatus 0
        // Each step fills one more mandatory field. Before it, Next must still refuse with the
        // mandatory toast and stay on the second page.
        val steps = listOf({ pickDate() }, { tick(R.id.rv_weekly_off, 2) }, { pick(R.id.calling_frequency, 3) },
            { pickTime() }, { set(R.id.pre_lang_1, "Marathi") }, { click(R.id.agreement_no) })
        for (step in steps) {
            ShadowToast.reset(); click(R.id.btnNext)
            assertEquals(mandatory(), ShadowToast.getTextOfLatestToast())
            assertTrue(page is ExistingSecPageFragment)
            step()
            // After the language step the test goes back and returns. The cached visit keeps the
            // language, and date, time and language are shown again; calling frequency is picked
            // again before the loop continues.
            if (step == steps[4]) {
                a.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
                assertTrue(page is ExistingFirstPage)
                assertEquals("Marathi", CacheUtils.getNewVisit().prefLanguage1)
                click(R.id.btnNext)
                assertEquals(listOf("15/01/2024", "10:30 AM", "Marathi"), listOf(R.id.hfr_enrolment_date, R.id.pref_time, R.id.pre_lang_1).map { text(it) })
                pick(R.id.calling_frequency, 3)
            }
        }
        click(R.id.btnNext)
        assertTrue(page is ExistingSubmitFragment)
        // Run in order: with nothing filled, then with only the preferred day, submit gives the
        // mandatory toast. With the category also picked, the missing location gets its own
        // message.
        val checks = listOf({} to R.string.mandatory_fields, { tick(R.id.rv_pref_day, 4) } to R.string.mandatory_fields,
            { pick(R.id.customer_category, 1) } to R.string.get_location)
        for ((step, msg) in checks) {
            step(); ShadowToast.reset(); click(R.id.btnSubmit)
            assertEquals(a.getString(msg), ShadowToast.getTextOfLatestToast())
        }
        click(R.id.get_location)
        // Going back from the submit page keeps the fetched location in the cached visit, and Next
        // shows it again.
        a.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Station Road, Pune, 18.52,73.85", CacheUtils.getNewVisit().geoLocation)
        click(R.id.btnNext)
        assertEquals("Station Road, Pune, 18.52,73.85", text(R.id.location))
        a.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        set(R.id.pre_lang_1, "Tamil")
        // A language changed on the second page after coming back from the submit page still
        // survives the next back press to the first page.
        a.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page is ExistingFirstPage)
        assertEquals("Tamil", CacheUtils.getNewVisit().prefLanguage1)
        click(R.id.btnNext)
        assertEquals("Tamil", text(R.id.pre_lang_1))
        pick(R.id.calling_frequency, 3); click(R.id.agreement_no)
        click(R.id.btnNext); click(R.id.get_location)
        pick(R.id.customer_category, 1)
        click(R.id.btnSubmit)
        val s = submitted()
        // Weekly off 2 is Wednesday, calling frequency 3 is Monthly and pref day 4 is Friday. With
        // this retailer's rlp_no and the agreement answered no, strRLPEnrolment is sent as NA.
        assertEquals(listOf("Wednesday", "Monthly", "NA", "No", "Friday", "Tamil"),
            listOf("weeklyOffDay", "callFreq", "strRLPEnrolment", "strRLPRegistered", "preferredCallDay", "prefLanguage1").map { s.get(it).asString })
    }
}
