/*
 * Handles login for a LoginView. attachView must come first, then login trims the credentials,
 * shows the dialog and sends an asynchronous getUser request through RestAPI. The Retrofit
 * callback either passes the returned user to setPreferences or shows an error, and closes the
 * dialog in both cases.
 */
package tfl.com.eicherdsr.ui.login

import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI

class LoginPresenter @Inject
constructor() : Presenter<LoginView> {

    // This is lateinit, so calling login before attachView throws.
    private lateinit var view: LoginView

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    fun attachView(view: LoginView) {
        this.view = view
    }

    fun login(name: String, password: String) {

        view.showDialog()
        // The trimmed values are used both for the request and for the userId and password fields
        // of the returned user.
        val finalUserName = name.trim()
        val finalPassword = password.trim()
        RestAPI.Service.service(finalUserName, finalPassword).getUser().enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                // Retrofit returns a null body for a response that is not successful, so a
                // rejected login ends in the invalid-credentials branch.
                val user = response.body()
                if (user != null) {
                    user.userId = finalUserName
                    user.password = finalPassword
                    view.setPreferences(user)
                } else {
                    view.showError(R.string.error_invalid_credentails)
                }
                view.stopDialog()
            }

            // Runs on a network error or when the response cannot be converted, and shows a
            // general error instead of the invalid-credentials message.
            override fun onFailure(call: Call<User>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })

    }
}
