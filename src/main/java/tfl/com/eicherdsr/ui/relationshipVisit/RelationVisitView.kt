/*
 * Screen contract the presenter drives. context resolves error strings, and showError takes either
 * ready text or a string resource id.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

import android.content.Context

import androidx.annotation.StringRes

import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.RetailerDetails

interface RelationVisitView : Presenter.View {
    val context: Context
    fun finishView()
    fun showDialog()
    fun stopDialog()
    fun showNoData()
    fun showError(error: String)
    fun showError(@StringRes errorRes: Int)
    fun updateDataInAdapter(list: ArrayList<RetailerDetails>)
}
