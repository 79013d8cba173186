/*
 * Refreshes the signed-in user from the server. loadUser reads the stored user, sends it with a
 * reLogin request and, on a non-null response body, passes the result to the view and checks the
 * app version. attachView must be called first, since view is lateinit.
 */
package tfl.com.eicherdsr.ui.nonRetailerHome

import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI
import tfl.com.eicherdsr.utils.AppUtils

class DSRRetailerHomePresenter @Inject constructor() : Presenter<DSRRetailerView> {

    private lateinit var view: DSRRetailerView

    fun attachView(homeView: DSRRetailerView) {
        this.view = homeView
    }

    fun loadUser() {

        val user: User = Paper.book().read(Constants.KEY_USER, User())

        RestAPI.Service.service(user).reLogin().enqueue(object
            : Callback<User> {
            override fun onResponse(call: Call<User>,
                                    response: Response<User>
            ) {
                val user = response.body()
                // An empty body or a failed call leaves the view untouched and shows no error.
                if(user!=null)
                {
                    view.setUserDetails(user)
                    AppUtils.showAppVersion(user.version, view.getContext())
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
            }
        })
    }
}
