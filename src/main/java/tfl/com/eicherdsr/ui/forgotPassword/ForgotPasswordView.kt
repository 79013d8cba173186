package tfl.com.eicherdsr.ui.forgotPassword

import android.content.Context

import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.User

/**
 * Callbacks the presenter uses to drive the screen; in the activity, a showAlertDialog resultCode
 * of 1 closes the screen after OK.
 */
interface ForgotPasswordView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun getContext(): Context
    fun showAlertDialog(message: String?, resultCode:Int)
    fun showOTPDialog(userData: User)
}
