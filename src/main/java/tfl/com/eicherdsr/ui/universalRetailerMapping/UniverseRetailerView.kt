/*
 * Declares the callbacks the presenter uses to update the screen: fill the state, district and
 * retailer code lists, show errors and a progress dialog, set the shop name, supply a Context and
 * return to the home screen.
 */
package tfl.com.eicherdsr.ui.universalRetailerMapping

import android.content.Context
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.State

interface UniverseRetailerView : Presenter.View {

    fun setStateSpinner(states: ArrayList<State>)

    fun setDistrictSpinner(districtList: ArrayList<District>)

    fun setRetailerUniqueCode(retailerCodes: ArrayList<DistributorRetailerCode>)

    fun showError(serverErrorMsg: String)

    fun showError(error: Int)

    fun showDialog()

    fun stopDialog()

    fun setShopName(shopName: String)

    fun getContext(): Context

    fun navigateToHomeScreen()

    fun finishView()
}
