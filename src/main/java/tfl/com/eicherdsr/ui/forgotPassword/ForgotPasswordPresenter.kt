/*
 * Runs the two network steps of the reset flow: it sends an OTP, then verifies it. Each step is an
 * asynchronous Retrofit call that shows a progress dialog first and stops it in both callbacks.
 * Results reach the screen only through the attached view, so attachView must be called before
 * either method.
 */
package tfl.com.eicherdsr.ui.forgotPassword

import android.content.DialogInterface

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.Status
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI

class ForgotPasswordPresenter @Inject constructor() : Presenter<ForgotPasswordView> {

    private lateinit var view: ForgotPasswordView
    fun attachView(view: ForgotPasswordView){
        this.view = view
    }
    /**
     * On a success code the server message is shown as a toast and the OTP dialog opens with the
     * same User. A null body, any other code or a transport failure shows an alert with result
     * code 0, which keeps the screen open.
     */
    fun sendOTP(userData: User) {
        view.showDialog()
        RestAPI.service(null, null).sendOTP(userData).enqueue(object  : Callback<Status>{
            override fun onResponse(call: Call<Status>, response: Response<Status>) {
               val status = response.body()
                view.stopDialog()
                if(status == null){
                    view.showAlertDialog(view.getContext().getString(R.string.error_problem_occured),0)
                    return

                }
                if(status.code == Constants.SUCCESS_CODE) {
                    view.showError(status.message!!)
                    view.showOTPDialog(userData)
                } else{
                    view.showAlertDialog(status.message,0)
                }


            }

            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.stopDialog()
                view.showAlertDialog(view.getContext().getString(R.string.error_problem_occured),0)
            }

        })
    }

    /**
     * Pressing Proceed has already closed the OTP dialog, so each non-success path reopens it
     * before the alert and the user can retry. Only a success code passes result code 1, which
     * finishes the activity once OK is tapped.
     */
    fun verifyOTP(userData: User, dialogInterface: DialogInterface) {
        view.showDialog()
        RestAPI.service(null, null).verifyOTP(userData).enqueue(object  : Callback<Status>{
            override fun onResponse(call: Call<Status>, response: Response<Status>) {

                val status = response.body()
                view.stopDialog()
                if(status == null){
                    view.showOTPDialog(userData)
                    view.showAlertDialog(view.getContext().getString(R.string.error_problem_occured),0)
                    return

                }
                if(status.code == Constants.SUCCESS_CODE) {
                    dialogInterface.cancel()
                    view.showAlertDialog(status.message,1)
                } else{
                    view.showOTPDialog(userData)
                    view.showAlertDialog(status.message,0)
                }
            }

            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.stopDialog()
                view.showOTPDialog(userData)
                view.showAlertDialog(view.getContext().getString(R.string.error_problem_occured),0)
            }

        })
    }

}
