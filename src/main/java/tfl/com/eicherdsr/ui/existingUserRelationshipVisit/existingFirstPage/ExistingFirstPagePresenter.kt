/*
 * Presenter for the first page that only keeps a nullable reference to its view, set by
 * attachView. It holds no other logic.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage

import javax.inject.Inject

import tfl.com.eicherdsr.base.Presenter

class ExistingFirstPagePresenter @Inject constructor() : Presenter<ExistingFirstPageView> {

    private var view: ExistingFirstPageView? = null

    fun attachView(view: ExistingFirstPageView) {
        this.view = view
    }
}
