/*
 * Optional back-press hooks for five fragments; the empty defaults let implementers override only
 * what they need.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

interface OnBackEvent {
    fun onBackClickedFirstFragment() {}
    fun onBackClickedSecondFragment() {}
    fun onBackClickedThirdFragment() {}
    fun onBackClickedFourthFragment() {}
    fun onBackClickedSubmitFragment() {}
}
