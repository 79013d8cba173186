/*
 * Loads retailer lists from the server with Retrofit and turns each result into a view state:
 * progress dialog, list, empty screen or error message. attachView must be called before either
 * fetch, since both use the view at once and in their callbacks. Both fetches follow the same
 * path: show the dialog, enqueue the call, stop the dialog, then either pass a non-empty list on
 * or report no data or an error.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI

class RelationVisitPresenter @Inject constructor() : Presenter<RelationVisitView> {

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: RelationVisitView

    fun attachView(view: RelationVisitView) {
        this.view = view
    }

    /**
     * mRetailerStatus is sent to the server unchanged. When it equals Constants.DEFAULT_RETAILERS,
     * each returned status is cleared, so the adapter paints those rows black.
     */
    fun getRetailersList(user: User, mRetailerStatus: Int) {
        view.showDialog()
        RestAPI.Service.service(user).getRetailersList(mRetailerStatus).enqueue(object : Callback<ArrayList<RetailerDetails>> {
            override fun onResponse(call: Call<ArrayList<RetailerDetails>>, response: Response<ArrayList<RetailerDetails>>) {
                view.stopDialog()
                // Retrofit gives a null body for non-2xx responses, so an HTTP error shows the
                // empty state here, not an error.
                val list = response.body()
                if (list != null && list.isNotEmpty()) {
                    if (mRetailerStatus == Constants.DEFAULT_RETAILERS) {
                        // For the default list, clear the retailer status of every entry
                        for (retailer in list) {
                            retailer.retailerStatus = null
                        }
                    }
                    view.updateDataInAdapter(list)
                } else {
                    view.showNoData()
                }
            }

            // Network or parsing failures come here; the user sees only a generic message, looked
            // up through the view's context.
            override fun onFailure(call: Call<ArrayList<RetailerDetails>>, t: Throwable) {
                view.stopDialog()
                val serverErrorMsg = view.context.getString(R.string.error_problem_occured)
                view.showError(serverErrorMsg)
            }
        })
    }

    /**
     * Same flow as getRetailersList but without clearing statuses, so search results keep their
     * status colours.
     */
    fun getRetailer(mUser: User, searchString: String) {
        view.showDialog()
        RestAPI.Service.service(mUser).searchRetailer(searchString).enqueue(object : Callback<ArrayList<RetailerDetails>> {
            override fun onResponse(call: Call<ArrayList<RetailerDetails>>, response: Response<ArrayList<RetailerDetails>>) {
                view.stopDialog()
                val list = response.body()
                if (list != null && list.isNotEmpty()) {
                    view.updateDataInAdapter(list)
                } else {
                    view.showNoData()
                }
            }

            override fun onFailure(call: Call<ArrayList<RetailerDetails>>, t: Throwable) {
                view.stopDialog()
                val serverErrorMsg = view.context.getString(R.string.error_problem_occured)
                view.showError(serverErrorMsg)
            }
        })
    }
}
