package tfl.com.eicherdsr.base

/**
 * A screen's presenter. The lifecycle calls do nothing unless a presenter overrides them.
 */
interface Presenter<V : Presenter.View> {

    fun onCreate() {}

    fun onStart() {}

    fun onStop() {}

    fun onResume() {}

    fun onPause() {}

    interface View
}
