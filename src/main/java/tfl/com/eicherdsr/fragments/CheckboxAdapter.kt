/*
 * Shows one checkbox row per string in the array and keeps the checked rows in a map saved through
 * CacheUtils. isWeekDay chooses which stored selection the adapter reads and writes: the weekly
 * day off or the preferred day. Each bind reloads the map from the cache and sets the row's
 * checked state from it. It then attaches a listener that edits the map and saves the whole map
 * back.
 */
package tfl.com.eicherdsr.fragments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.utils.CacheUtils

class CheckboxAdapter (private val mActivity: Activity, private val array: Array<String>,internal val isWeekDay : Boolean): RecyclerView.Adapter<CheckboxAdapter.ViewHolder>() {

    /**
     * Reassigned on every bind, and each listener reads this field when it fires, so an edit goes
     * into the map loaded by the latest bind.
     */
    internal lateinit var mCollectedData: HashMap<Int, String>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxAdapter.ViewHolder {
        val view = mActivity.layoutInflater
        .inflate(R.layout.rv_checkbox_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckboxAdapter.ViewHolder, position: Int) {

        // Reloading here means a row's state reflects whatever was last saved, including edits
        // made from other rows.
        mCollectedData = if(isWeekDay) CacheUtils.getWeeklyDayOff() else CacheUtils.getPrefDay()

        // Keys are row positions and values are labels. Any non-empty entry marks that row as
        // checked, any other is unchecked; a recycled row's old listener is removed first so it
        // does not write this change under its earlier position.
        holder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = !mCollectedData[position].isNullOrEmpty()

        // The new listener is attached only after isChecked has been set, so restoring the saved
        // state does not trigger a save.
        holder.bindItem(array[position], position)
    }

    override fun getItemCount(): Int {
        return array.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindItem(text: String, position: Int) {


            itemView.findViewById<CheckBox>(R.id.checkbox).text = text
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener({ _, isChecked ->
                if (isChecked) {
                    // Example: checking row 2 stores {2: array[2]}. Unchecking it removes key 2.
                    // In both cases the full map is then written back.
                    mCollectedData[position] = text
                } else {
                    mCollectedData.remove(position)
                }
                if(isWeekDay) CacheUtils.setWeeklyDayOff(mCollectedData) else CacheUtils.setPrefDay(mCollectedData)
            })
        }
    }
}
