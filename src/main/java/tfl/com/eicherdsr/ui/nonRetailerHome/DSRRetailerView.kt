/*
 * Screen contract the home presenter drives: loading dialog, errors, user details, a Context for
 * version checks, and closing the screen.
 */
package tfl.com.eicherdsr.ui.nonRetailerHome

import android.content.Context
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.User

interface DSRRetailerView : Presenter.View {

    fun showDialog()

    fun stopDialog()

    fun showError(serverErrorMsg: String)

    fun showError(errorRes: Int)

    fun setUserDetails(user: User)

    fun getContext(): Context

    fun finishView()

}
