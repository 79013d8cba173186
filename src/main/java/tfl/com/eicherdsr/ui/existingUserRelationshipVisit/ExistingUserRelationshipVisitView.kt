/*
 * Contract the relationship-visit presenter drives: showing and closing the progress dialog,
 * toasting errors, giving a context, and finishing after success.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit

import android.content.Context

import tfl.com.eicherdsr.base.Presenter

interface ExistingUserRelationshipVisitView : Presenter.View{

    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun getContext(): Context
    fun navigateToHomeScreen(message: String)
}
