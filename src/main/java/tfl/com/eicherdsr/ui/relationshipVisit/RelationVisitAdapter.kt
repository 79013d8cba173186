/*
 * Shows retailer records as rows in a RecyclerView and passes a tapped row's record back to the
 * host through ActivityInteraction. The host supplies a whole new list via updateListInAdapter,
 * and every row's view is inflated from retailer_details_item. Each bind sets the row's text
 * colour from the retailer status, shows or hides the status block, fills the four text fields and
 * sets the tap handler.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.model.RetailerDetails

class RelationVisitAdapter(private val mActivity: Activity, private val mActivityInteraction: ActivityInteraction) : RecyclerView.Adapter<RelationVisitAdapter.ViewHolder>() {

    /**
     * Holds the caller's list object itself rather than a copy, so later changes to that list show
     * only when rows are next bound.
     */
    private var mAdapterList = ArrayList<RetailerDetails>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.retailer_details_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(mAdapterList[position])
    }

    /**
     * Swaps in the list and redraws every row; there are no per-item change notices, so the whole
     * list is rebound.
     */
    fun updateListInAdapter(list: ArrayList<RetailerDetails>) {
        mAdapterList = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(retailerDetails: RetailerDetails) {

            // Colour rule, ignoring case: a null or empty status gives black, "Existing" gives
            // blue, "Exist" gives green, and any other value, e.g. "New", gives red. Each branch
            // sets all four fields because holders are reused and would otherwise keep the
            // previous row's colour.
            if (retailerDetails.retailerStatus == null || retailerDetails.retailerStatus!!.isEmpty()) {
                changeColor(Color.BLACK, itemView.findViewById(R.id.tv_name))
                changeColor(Color.BLACK, itemView.findViewById(R.id.tv_shop_name))
                changeColor(Color.BLACK, itemView.findViewById(R.id.tv_address))
                changeColor(Color.BLACK, itemView.findViewById(R.id.mobile_no))
            } else if (retailerDetails.retailerStatus.equals("Existing", true)) {
                changeColor(Color.BLUE, itemView.findViewById(R.id.tv_name))
                changeColor(Color.BLUE, itemView.findViewById(R.id.tv_shop_name))
                changeColor(Color.BLUE, itemView.findViewById(R.id.tv_address))
                changeColor(Color.BLUE, itemView.findViewById(R.id.mobile_no))
            } else if (retailerDetails.retailerStatus.equals("Exist", true)) {
                changeColor(Color.GREEN, itemView.findViewById(R.id.tv_name))
                changeColor(Color.GREEN, itemView.findViewById(R.id.tv_shop_name))
                changeColor(Color.GREEN, itemView.findViewById(R.id.tv_address))
                changeColor(Color.GREEN, itemView.findViewById(R.id.mobile_no))
            } else {
                changeColor(Color.RED, itemView.findViewById(R.id.tv_name))
                changeColor(Color.RED, itemView.findViewById(R.id.tv_shop_name))
                changeColor(Color.RED, itemView.findViewById(R.id.tv_address))
                changeColor(Color.RED, itemView.findViewById(R.id.mobile_no))
            }

            // Both branches set the visibility, so a reused holder never keeps a status block from
            // an earlier row.
            if (retailerDetails.status == null || retailerDetails.status!!.isEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.llStatus).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.llStatus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvStatus).text = retailerDetails.status
            }
            itemView.findViewById<TextView>(R.id.tv_name).text = retailerDetails.userName
            itemView.findViewById<TextView>(R.id.tv_shop_name).text = retailerDetails.shopName
            itemView.findViewById<TextView>(R.id.tv_address).text = retailerDetails.address
            itemView.findViewById<TextView>(R.id.mobile_no).text= retailerDetails.mobileNo
            // The listener is replaced on every bind and captures this row's record, so a tap on a
            // reused holder opens the form for the item it currently shows.
            itemView.findViewById<LinearLayout>(R.id.detail_tile).setOnClickListener {
                mActivityInteraction.openExistingForm(retailerDetails)
            }
        }

        private fun changeColor(color: Int, textView: TextView) {
            textView.setTextColor(color)
        }
    }

    /**
     * Implemented by the host, which decides what opening a retailer's form means.
     */
    interface ActivityInteraction {
        fun openExistingForm(retailerDetails: RetailerDetails)
    }
}
