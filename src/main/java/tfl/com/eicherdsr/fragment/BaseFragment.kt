/*
 * Base fragment that inflates the layout named by getLayoutId and then, once the view exists,
 * reads the application-wide component from the application context. It calls initDagger before
 * initPresenter, so a subclass can inject dependencies before building its presenter. showProcess
 * and stopProcess pass a loading dialog through to the application's shared dialog helpers.
 */
package tfl.com.eicherdsr.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import tfl.com.eicherdsr.ApplicationComponent
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R

abstract class BaseFragment : Fragment() {

    /**
     * Assigned only in onViewCreated, so reading it earlier, such as in onCreateView, throws
     * because it is still uninitialized.
     */
    protected lateinit var mApplicationComponent: ApplicationComponent

    abstract fun getLayoutId() : Int

    abstract fun initDagger()

    abstract fun initPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the fragment to be attached and the application to be an EicherEGLApplication;
        // otherwise this cast throws.
        mApplicationComponent = (context?.applicationContext as EicherEGLApplication).applicationComponent
        initDagger()
        initPresenter()
    }

    fun showProcess() {
        EicherEGLApplication.showDialog(context!!,getString(R.string.please_wait_loading))
    }

    fun stopProcess() {
        EicherEGLApplication.stopDialog()
    }
}
