/*
 * Hosts the new-user relationship visit flow as page fragments in R.id.container and serves as the
 * presenter's view. Setup injects the presenter, attaches this activity, reads the optional
 * retailer passed as "NEW_USER" and the stored user, resets CacheUtils and shows the first page.
 * Pages call back through submitData, which saves directly, or sendDataToServer, which uploads
 * photos first and then saves the cached visit. Results appear as toasts, and a successful save
 * finishes the activity.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit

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
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.ui.relationshipVisit.firstPage.NewUserRelVisitFirstPage
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage
import tfl.com.eicherdsr.ui.relationshipVisit.submitPage.NewUserRelVisitSubmitPage
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage
import tfl.com.eicherdsr.utils.CacheUtils

class NewUserRelationVisitActivity : BaseActivity(), NewRelationVisitView, NewUserRelVisitFirstPage.ActivityInteraction
        , NewUserRelVisitSubmitPage.SubmitPageInteraction {


    // Filled by mApplicationComponent.inject in initDagger.
    @Inject
    internal lateinit var presenter: NewRelationVisitPresenter

    private var mNewRetailer: RetailerDetails? = null
    internal lateinit var mUser: User

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_user_rs_visit
    }

    override fun initPresenter() {
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.retailer_profile)
        try {
            // With no extra, casting null to the non-null RetailerDetails throws. The catch turns
            // that into null, which is then passed to the first page.
            mNewRetailer = intent?.getSerializableExtra("NEW_USER") as RetailerDetails
        } catch (e: Exception) {
            mNewRetailer = null
        }

        // Falls back to a new empty User when nothing is stored under KEY_USER.
        mUser = Paper.book().read(Constants.KEY_USER, User())
        CacheUtils.clear()
        setUI()
    }

    private fun setUI() {
        CacheUtils.clear()
        replaceFragment(this, NewUserRelVisitFirstPage.newInstance(mNewRetailer), R.id.container, "First")

    }

    // Updated on each Back press whose top fragment implements OnBackEvent; otherwise it keeps the
    // last value.
    var backClick :OnBackEvent? =null

    // Only the submit, fourth, third and second pages are notified, and the first page is not.
    // super.onBackPressed runs every time afterwards, popping the page or closing the activity.
    override fun onBackPressed() {
        val c = supportFragmentManager.findFragmentById(R.id.container)
        // The page on top takes Back, also when it was shown again after a later page was popped.
        if (c is OnBackEvent) backClick = c
        if (c is NewUserRelVisitSubmitPage) {
            backClick?.onBackClickedSubmitFragment()
        } else if (c is NewUserRelVisitFourthPage) {
            backClick?.onBackClickedFourthFragment()
        } else if (c is NewUserRelVisitThirdPage) {
            backClick?.onBackClickedThirdFragment()
        } else if (c is NewUserRelVisitSecPage) {
            backClick?.onBackClickedSecondFragment()
        }
        super.onBackPressed()
    }


    override fun showDialog() {
        EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() = finish()

    override fun getContext(): Context = this

    // The server message is shown as a long toast just before the activity finishes.
    override fun navigateToHomeScreen(message: String) {

        showError(message)

        finishView()
    }

    override fun setStateSpinner(stateList: ArrayList<State>) {

    }

    override fun setDistrictSpinner(districtList: ArrayList<District>) {


    }

    override fun setCodeSpinner(disCodes: ArrayList<DistributorRetailerCode>) {


    }

    // Saves the given visit directly, without the photo upload step.
    override fun submitData(retailerRelationshipVisit: RetailerRelationshipVisit) {
        presenter.submitDataToServer(mUser, retailerRelationshipVisit)

    }

    // The upload runs first, and the save follows only if every photo upload succeeded.
    override fun sendDataToServer() {

        presenter.uploadImages(mUser)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar Up goes through the same Back handling, so pages are notified before the pop.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
