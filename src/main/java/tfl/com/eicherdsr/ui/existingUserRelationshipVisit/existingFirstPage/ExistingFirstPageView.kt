/*
 * Marker view contract for the first page that adds nothing to Presenter.View.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage

import tfl.com.eicherdsr.base.Presenter

interface ExistingFirstPageView : Presenter.View
