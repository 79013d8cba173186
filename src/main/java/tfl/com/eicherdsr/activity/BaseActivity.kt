/*
 * Base class for screens. Its onCreate requests permissions on Android M and later, sets the
 * subclass layout, binds views, fetches the component, then calls initDagger and initPresenter in
 * that order. Because of this order, presenter setup can use the injected fields. showProcess and
 * stopProcess wrap the shared application dialog.
 */
package tfl.com.eicherdsr.activity

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import tfl.com.eicherdsr.ApplicationComponent
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.utils.PermissionUtils

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var mApplicationComponent: ApplicationComponent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runtime permission requests exist only from API 23, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PermissionUtils(this).requestForAllMandatoryPermissions()
            } catch (e: Exception) {

            }

        }
        setContentView(getLayoutId())
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this)
        // Set before initDagger so a subclass can call one of the component's inject overloads
        // there.
        mApplicationComponent = (application as EicherEGLApplication).applicationComponent
        initDagger()
        initPresenter()
    }

    abstract fun initDagger()

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()

    override fun onDestroy() {
        // A loading dialog still showing for this screen would keep its window after it is gone.
        EicherEGLApplication.stopDialog(this)
        super.onDestroy()
    }

    fun showProcess() {
        EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading))
    }

    fun stopProcess() {
        // Closes whatever dialog is showing, even one opened by a different screen.
        EicherEGLApplication.stopDialog()
    }
}
