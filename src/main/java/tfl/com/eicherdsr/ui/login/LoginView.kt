/*
 * Lists the calls LoginPresenter makes on the login screen: the dialog, errors, storing the user
 * and closing the screen. LoginActivity implements it and gives itself as both activity and
 * context.
 */
package tfl.com.eicherdsr.ui.login

import android.app.Activity
import android.content.Context
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.User

interface LoginView : Presenter.View {

    val activity: Activity
    val context: Context
    fun stopDialog()
    fun finishView()
    fun showError(errorRes: Int)
    open fun setPreferences(user: User)
    open fun showDialog()
    open fun checkStoragePermission(): Boolean
    open fun showError(serverErrorMsg: String)

}
