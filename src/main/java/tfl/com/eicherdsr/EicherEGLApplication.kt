/*
 * Application class that, at startup, initializes Paper storage and builds the Dagger component
 * that screens read through applicationComponent. Its companion holds one progress dialog shared
 * by the whole process. showDialog does nothing while a dialog is already showing, stopDialog
 * dismisses it and clears the reference, and the owner variant closes it only when it was opened
 * for that screen.
 */
package tfl.com.eicherdsr

import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper

import androidx.multidex.MultiDex

import io.paperdb.Paper

class EicherEGLApplication : Application() {
    private lateinit var mApplicationComponent: ApplicationComponent

    /**
     * Reading this before onCreate has run throws, because the backing field is lateinit.
     */
    val applicationComponent: ApplicationComponent
        get() = mApplicationComponent


    override fun onCreate() {
        super.onCreate()
        Paper.init(this)
        setUpInjector()


    }

    private fun setUpInjector() {
        mApplicationComponent = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }
    companion object {
        private var progressDialog: ProgressDialog? = null


        fun showDialog(context: Context, message: String) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                return
            }
            // The new dialog keeps the given context as the base of its own context, which the
            // owner check below relies on.
            progressDialog = ProgressDialog.show(context, "", message)
        }

        fun stopDialog() {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            // Cleared even when not showing, so the next showDialog always creates a fresh dialog.
            progressDialog = null
        }

        /** Closes the dialog if it was shown for this screen, which is being destroyed. */
        fun stopDialog(owner: Context) {
            // Compares the dialog's wrapped base context with owner by identity. If another screen
            // opened the dialog, or none exists, nothing happens.
            if ((progressDialog?.context as? ContextWrapper)?.baseContext === owner) stopDialog()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can load
        // during startup.
        MultiDex.install(this)
    }


}
