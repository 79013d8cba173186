/*
 * Shows a list of RetailerDetails as rows inflated from retailer_details_item, filling name, shop
 * name, address and mobile number. The list starts empty, so getItemCount is zero until
 * updateListInAdapter is called. Tapping a row's detail tile hands that row's record to the
 * ActivityInteraction given at construction.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.model.RetailerDetails

class RelationVisitAdapter constructor(
    private val mActivity: Activity,val mActivityInteraction: ActivityInteraction
) : RecyclerView.Adapter<RelationVisitAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by updateListInAdapter; onBindViewHolder indexes it directly, so
     * positions must stay within its current size.
     */
    private var mAdapterList = ArrayList<RetailerDetails>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = mActivity.layoutInflater.inflate(
            R.layout.retailer_details_item,
            parent, false
        )

        return ViewHolder(
            v
        )
    }

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(mAdapterList[position])
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getItemCount and binding.
     */
    fun updateListInAdapter(list: ArrayList<RetailerDetails>) {
        mAdapterList = list
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(retailerDetails: RetailerDetails) {
            val tvRetailerName = itemView.findViewById<TextView>(R.id.tv_name)
            tvRetailerName.text = retailerDetails.userName

            val tvShopName = itemView.findViewById<TextView>(R.id.tv_shop_name)
            tvShopName.text = retailerDetails.shopName

            val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
            tvAddress.text = retailerDetails.address

            val mobileNo = itemView.findViewById<TextView>(R.id.mobile_no)
            mobileNo.text = retailerDetails.mobileNo

            val rlDetailTile = itemView.findViewById<LinearLayout>(R.id.detail_tile)
            // The listener captures the record bound in this call, so a recycled holder reports
            // the record it was most recently bound to.
            rlDetailTile.setOnClickListener { mActivityInteraction.openExistingForm(retailerDetails) }

        }

    }

    interface ActivityInteraction {
        fun openExistingForm(retailerDetails: RetailerDetails)
    }
}
