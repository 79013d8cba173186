/*
 * Declares what the presenter calls on the screen: a show/stop pair for the progress dialog,
 * errors by text or string resource, finishing or returning home, a Context for resources, and
 * filling three spinners.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit

import android.content.Context

import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.State

interface NewRelationVisitView : Presenter.View {

    fun showDialog()

    fun stopDialog()

    fun showError(serverErrorMsg: String)

    fun showError(errorRes: Int)

    fun finishView()

    fun getContext(): Context

    fun navigateToHomeScreen(message: String)

    fun setStateSpinner(stateList: ArrayList<State>)
    fun setDistrictSpinner(districtList: ArrayList<District>)
    fun setCodeSpinner(disCodes: ArrayList<DistributorRetailerCode>)

}
