/*
 * Sends a relationship visit for an existing retailer to the server and reports the result to the
 * attached view. attachView must run before sendExistingUserDataToServer, because view is lateinit
 * and the send uses it at once to show the progress dialog. The request is enqueued, so the method
 * returns at once. The callback later closes the dialog and then either navigates home or shows
 * the server's message.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.model.Status
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI

class ExistingUserRelationshipPresenter @Inject constructor() : Presenter<ExistingUserRelationshipVisitView> {

    private  lateinit var  view: ExistingUserRelationshipVisitView

    fun attachView(view: ExistingUserRelationshipVisitView) {
        this.view = view
    }

    fun sendExistingUserDataToServer(user: User, retailerRelationshipVisit: RetailerRelationshipVisit){
        view.showDialog()
            RestAPI.Service.service(user).saveRelationshipVisitForExistingUser(retailerRelationshipVisit)
                .enqueue(object : Callback<Status> {
                    override fun onResponse(
                        call: Call<Status>,
                        response: Response<Status>
                    ) {
                        view.stopDialog()
                        // Retrofit gives a null body for non-2xx responses, and in that case only
                        // the dialog is closed and the user sees no message.
                        val status = response.body()
                        if (status != null) {
                            // Code "1" counts as success. Any other code shows the server message
                            // as an error, and in both branches a null message throws.
                            if (status.code == "1") {
                                view.navigateToHomeScreen(status.message!!)
                            } else {
                                view.showError(status.message!!)
                            }
                        }
                    }

                    // A network failure closes the dialog and tells the user.
                    override fun onFailure(call: Call<Status>, t: Throwable) {
                        view.stopDialog()
                        view.showError(view.getContext().getString(R.string.error_problem_occured))
                    }
                })
    }
}
