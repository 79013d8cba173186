/*
 * Activity that hosts the paged relationship-visit flow for an existing retailer. After injection,
 * initPresenter attaches itself to the presenter and reads the stored user. It then takes the
 * retailer from the intent, clears CacheUtils and shows the first page in the container. On a back
 * press, the current submit or second page fragment is told first, and then the normal back
 * handling runs. The view callbacks use the application-wide loading dialog and short toasts, and
 * a successful save toasts the server message and closes the activity.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit

import android.content.Context
import android.view.MenuItem
import android.widget.Toast

import io.paperdb.Paper

import javax.inject.Inject

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.extensions.replaceFragment
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage.ExistingFirstPage
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.utils.CacheUtils

class ExistingUserRelationshipUserVisit : BaseActivity(), ExistingUserRelationshipVisitView {

    private lateinit var mUser: User
    private lateinit var mExistingUser: RetailerDetails

    @Inject
    internal lateinit var presenter: ExistingUserRelationshipPresenter


    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.relationship_visit)
        // If nothing is stored under this key, a fresh User() is used instead.
        mUser = Paper.book().read(Constants.KEY_USER, User())

        // The non-null cast throws if the extra is missing or is another type, so whoever starts
        // this activity must put a RetailerDetails under "EXISTING_USER".
        mExistingUser = intent?.getSerializableExtra("EXISTING_USER") as RetailerDetails
        CacheUtils.clear()
        setUI()
    }

    /**
     * Keeps the most recent current fragment that implements OnBackEvent. It is only replaced when
     * the current fragment implements that interface.
     */
    var backClick: OnBackEvent? = null

    private var mGeoCode = ""
    private var mGeoAddress = ""

    override fun onBackPressed() {
        val f = supportFragmentManager.findFragmentById(R.id.container)
        // The listener is told before super.onBackPressed(), so it runs while this fragment is
        // still current, also when it was shown again after a later page was popped.
        if (f is OnBackEvent) backClick = f
        // Only the submit and second pages get a callback, so on the first page the press goes
        // straight to super.
        if(f is ExistingSubmitFragment){
            backClick?.onBackClickedSubmitFragment()
        }else if(f is ExistingSecPageFragment){
            backClick?.onBackClickedSecondFragment()
        }
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the same back path, so the page fragments get their
            // callbacks here too.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        // The first page gets the retailer and is tagged "First" in the container.
        replaceFragment(this,ExistingFirstPage.newInstance(mExistingUser), R.id.container, "First")
    }


    override fun showDialog() {
        EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this@ExistingUserRelationshipUserVisit, serverErrorMsg, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this@ExistingUserRelationshipUserVisit, errorRes, Toast.LENGTH_SHORT)
            .show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this@ExistingUserRelationshipUserVisit
    }

    override fun navigateToHomeScreen(message: String) {
        // The success message is shown through the same toast used for errors.
        showError(message)
        finishView()
    }

    override fun getLayoutId()= R.layout.activity_existing_user_relationship_visit

}
