/*
 * Holds the FourthPageView passed to attachView, keeping it for the presenter's later use.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.fourthPage

import javax.inject.Inject

import tfl.com.eicherdsr.base.Presenter

class FourthPagePresenter @Inject constructor() : Presenter<FourthPageView> {
    private var view: FourthPageView? = null

    fun attachView(view: FourthPageView) {
        this.view = view
    }
}
