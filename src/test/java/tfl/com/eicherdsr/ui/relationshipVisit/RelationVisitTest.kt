/*
 * Tests the retailer list in RelationVisitActivity: switching lists from the options menu, row
 * colours and status, search, and which form a row or the add button opens. openList() reaches the
 * list from the home tile and waits until rows arrive. item() forces a layout so row views exist
 * to read and click. Menu items are delivered by calling onOptionsItemSelected directly, and each
 * switch is followed by a wait because lists load asynchronously. The companion helpers can be
 * called without a RelationVisitTest instance.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.TestSupport
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity

@RunWith(RobolectricTestRunner::class)
class RelationVisitTest {
    companion object {
        /** Opens the retailer list from the home tile and waits for the first list. */
        fun openList(): RelationVisitActivity {
            val home = TestSupport.home()
            home.findViewById<View>(R.id.tv_rv).performClick()
            return (TestSupport.next(home) as RelationVisitActivity).also { a -> TestSupport.waitFor { count(a) > 0 } }
        }

        /**
         * The !! fails if the RecyclerView has no adapter.
         */
        fun count(a: RelationVisitActivity) = a.findViewById<RecyclerView>(R.id.rcv_ret_statement_pdf).adapter!!.itemCount

        /** Lays a list out and gives the view of its row i. */
        fun item(rv: RecyclerView, i: Int): View {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out. A
            // fixed 1000×5000 size lays out enough rows for the positions these tests read.
            rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(5000, EXACTLY))
            rv.layout(0, 0, 1000, 5000)
            return rv.findViewHolderForAdapterPosition(i)!!.itemView
        }

        fun row(a: RelationVisitActivity, i: Int) = item(a.findViewById(R.id.rcv_ret_statement_pdf), i)
    }

    private fun name(a: RelationVisitActivity, i: Int) = row(a, i).findViewById<TextView>(R.id.tv_name)
    private fun opened(a: RelationVisitActivity) = shadowOf(a).nextStartedActivity
    /**
     * A RoboMenuItem carries only the id, so no menu needs to be inflated.
     */
    private fun menu(a: RelationVisitActivity, id: Int) = a.onOptionsItemSelected(RoboMenuItem(id))
    private fun search(a: RelationVisitActivity, s: String) {
        a.findViewById<EditText>(R.id.retailer_code_search).setText(s)
        a.findViewById<View>(R.id.search).performClick()
    }

    @Test
    fun listSwitchesSearchesAndOpensForms() {
        val a = openList()
        // The first list has five rows. Choosing existing_retailer narrows it to two.
        assertEquals(5, count(a))
        menu(a, R.id.existing_retailer)
        TestSupport.waitFor { count(a) == 2 }
        row(a, 0).performClick()
        var form = opened(a)
        assertEquals(ExistingUserRelationshipUserVisit::class.java.name, form.component!!.className)
        // The existing form receives the row's RetailerDetails under "EXISTING_USER". The new form
        // receives it under "NEW_USER".
        assertEquals("RET1001", (form.getSerializableExtra("EXISTING_USER") as RetailerDetails).retCode)

        menu(a, R.id.new_retailer)
        TestSupport.waitFor { name(a, 0).text == "Imran Shaikh" }
        row(a, 0).performClick()
        form = opened(a)
        assertEquals(NewUserRelationVisitActivity::class.java.name, form.component!!.className)
        assertEquals("RET1003", (form.getSerializableExtra("NEW_USER") as RetailerDetails).retCode)

        // The query has surrounding spaces and still returns rows, so spaces do not prevent a
        // match.
        search(a, " ret2 ")
        TestSupport.waitFor { name(a, 1).text == "Kiran Rao" }
        assertEquals("Mysuru Truck Care", row(a, 0).findViewById<TextView>(R.id.tv_shop_name).text)

        a.findViewById<View>(R.id.fab_add).performClick()
        form = opened(a)
        assertEquals(NewUserRelationVisitActivity::class.java.name, form.component!!.className)
        // extras?. covers an intent with no bundle, so an add with no retailer passes whether or
        // not extras exist.
        assertEquals(null, form.extras?.get("NEW_USER"))
    }

    @Test
    fun statusColoursShortSearchAndNoData() {
        val a = openList()
        // List 0 clears every status: all rows black, and a new retailer's row opens the existing form.
        assertEquals(List(5) { Color.BLACK }, (0 until 5).map { name(a, it).currentTextColor })
        // Row 2 opens the existing form even though it is a new retailer's row, because this list
        // clears every status.
        row(a, 2).performClick()
        assertEquals(ExistingUserRelationshipUserVisit::class.java.name, opened(a).component!!.className)
        // Each menu item paints row names in its own colour. The loop waits for that colour to
        // confirm the switch happened.
        for ((item, color) in listOf(R.id.existing_retailer to Color.BLUE, R.id.new_retailer to Color.RED, R.id.uvExistingRetailer to Color.GREEN)) {
            menu(a, item)
            TestSupport.waitFor { name(a, 0).currentTextColor == color }
        }
        // The last list shown, uvExistingRetailer, has a single row, and its status reads
        // "Mapped".
        assertEquals(1, count(a))
        assertEquals("Mapped", row(a, 0).findViewById<TextView>(R.id.tvStatus).text)

        // " re " is four characters, but it still gets the three-letter warning, so the length is
        // checked after trimming.
        search(a, " re ")
        assertEquals(a.getString(R.string.at_least_three_words), ShadowToast.getTextOfLatestToast())
        search(a, "XYZ")
        // When a search matches nothing, the no-data view is shown and the list is hidden.
        TestSupport.waitFor { a.findViewById<View>(R.id.tv_no_data).isShown }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rcv_ret_statement_pdf).visibility)
        menu(a, R.id.existing_retailer)
        TestSupport.waitFor { a.findViewById<View>(R.id.rcv_ret_statement_pdf).isShown }
        // Switching lists after an empty search hides the no-data view again and shows the two
        // existing rows.
        assertEquals(listOf(View.GONE, 2), listOf(a.findViewById<View>(R.id.tv_no_data).visibility, count(a)))
    }
}
