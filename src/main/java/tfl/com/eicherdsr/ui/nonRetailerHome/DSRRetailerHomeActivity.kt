/*
 * Home screen for a DSR user. It shows the cached user's name and mobile number, refreshes them
 * through the presenter on every resume, and offers two entries, universe retailer mapping and
 * relationship visits, each opened only when the network is available. A navigation drawer opens
 * from the action bar home button and carries a logout item that clears the login flag and stored
 * user before returning to login. initDagger injects the presenter, so it must run before
 * initPresenter uses it.
 */
package tfl.com.eicherdsr.ui.nonRetailerHome

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import io.paperdb.Paper
import javax.inject.Inject
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.login.LoginActivity
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitActivity
import tfl.com.eicherdsr.ui.universalRetailerMapping.UniverseRetailerActivity
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.PrefUtil

class DSRRetailerHomeActivity : BaseActivity(), DSRRetailerView {

    @Inject
    internal lateinit var presenter: DSRRetailerHomePresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * attachView comes first so the presenter holds this view before anything calls back into it;
     * the supportActionBar!! calls throw if no action bar is supplied.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        onClicks()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24px)
        supportActionBar!!.setTitle(R.string.lbl_home)
        // Reads the cached user, or an empty User when none is stored, so the header is filled
        // before any network refresh.
        val user: User = Paper.book().read(Constants.KEY_USER, User())
        onSelectNavigationItem()
        setUserDetails(user)
    }

    override fun showDialog() {
        EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Asks the presenter for fresh user data each time the activity resumes, not only on creation.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadUser()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START,
                false
            )
            // A null tint list makes the drawer draw its menu icons in their own colors.
            findViewById<NavigationView>(R.id.navigation_view).itemIconTintList = null
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onSelectNavigationItem() {
        findViewById<NavigationView>(R.id.navigation_view)
            .setNavigationItemSelectedListener(object :
                NavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    // Logout clears the login flag and the stored user, then opens the login
                    // screen and finishes this one; any other item only closes the drawers.
                    if (item.itemId == R.id.menu_logout) {
                        PrefUtil(this@DSRRetailerHomeActivity).setIsLoggedIn(false)
                        Paper.book().delete(Constants.KEY_USER)
                        Intent(this@DSRRetailerHomeActivity, LoginActivity::class.java).apply {
                        }.also {
                            startActivity(it)
                            finishView()
                        }
                    }
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                    // Returning false leaves the tapped item unmarked as selected in the drawer.
                    return false
                }
            })
    }

    private fun onClicks() {
        findViewById<TextView>(R.id.tv_urm).setOnClickListener {
            // Both entries check connectivity first and show a toast instead of navigating when
            // offline.
            if (AppUtils.isNetworkAvailable(this))
            {
                Intent(this, UniverseRetailerActivity::class.java).apply {
                }.also {
                    startActivity(it)
                }
            }
            else
            {
                showError("Please connect to the internet")
            }
        }
        findViewById<TextView>(R.id.tv_rv).setOnClickListener {
            if (AppUtils.isNetworkAvailable(this))
            {
                Intent(this, RelationVisitActivity::class.java).apply {
                }.also {
                    startActivity(it)
                }
            }
            else
            {
                showError("Please connect to the internet")
            }
        }
    }

    override fun setUserDetails(user: User) {
        // Also saves the user, so later cached reads here and in the presenter's loadUser get the
        // latest server copy; the view updates are posted to the UI thread.
        runOnUiThread {
            run {
                Paper.book().write(Constants.KEY_USER, user)
                findViewById<TextView>(R.id.dsr_name).text = user.name
                findViewById<TextView>(R.id.mobile_no).text = user.mobileNo1
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.non_retailer_activity
    }
}
