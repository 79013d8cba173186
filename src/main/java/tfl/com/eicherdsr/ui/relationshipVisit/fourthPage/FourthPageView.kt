/*
 * Marker view contract for the fourth page, adding nothing to Presenter.View.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.fourthPage

import tfl.com.eicherdsr.base.Presenter

interface FourthPageView : Presenter.View
