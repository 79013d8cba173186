/*
 * Screen that lists retailers for the stored user and routes each pick to a visit form. The
 * presenter loads data and calls back through the RelationVisitView methods, which toggle between
 * the list and a no-data message and feed the adapter. The options menu reloads the list by type,
 * and the search button looks up one retailer. The add button opens a blank new-visit form.
 * Tapping a row calls openExistingForm, which chooses the new or existing form from the retailer's
 * status.
 */
package tfl.com.eicherdsr.ui.relationshipVisit

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_relation_visit_activity.*

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.extensions.launchActivity
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.utils.CacheUtils

class RelationVisitActivity : BaseActivity(), RelationVisitView,
    RelationVisitAdapter.ActivityInteraction {

    /**
     * Filled by initDagger through the application component; reading it before injection throws
     * because it is lateinit.
     */
    @Inject
    internal lateinit var presenter: RelationVisitPresenter
    /**
     * Built in setUI; updateDataInAdapter writes into it.
     */
    private lateinit var mRelationVisitAdapter: RelationVisitAdapter
    override fun getLayoutId(): Int = R.layout.activity_relation_visit_activity

    private var mRetailerVisit: MenuItem? = null
    /**
     * Taken from Paper storage, or a fresh User when none is stored; it is passed to every
     * presenter request.
     */
    private lateinit var mUser: User

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.retailer_profile)
        presenter.attachView(this)
        mUser = Paper.book().read(Constants.KEY_USER, User())
        // The default list is the initial load; the menu switches to existing, new and UV existing retailers.
        presenter.getRetailersList(mUser, Constants.DEFAULT_RETAILERS)
        setUI()
    }

    /**
     * Starts with the list shown and the no-data text hidden, then attaches a vertical adapter and
     * wires the buttons.
     */
    private fun setUI() {
        tv_no_data.visibility = View.GONE
        rcv_ret_statement_pdf.visibility = View.VISIBLE
        mRelationVisitAdapter = RelationVisitAdapter(this, this)
        rcv_ret_statement_pdf.layoutManager = LinearLayoutManager(this)
        rcv_ret_statement_pdf.adapter = mRelationVisitAdapter
        setOnClick()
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

    /**
     * Resource-id errors use the short toast, while server messages use the long one.
     */
    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    /**
     * The activity serves as the Context the view interface exposes.
     */
    override val context: Context
        get() = this

    override fun updateDataInAdapter(retailersList: ArrayList<RetailerDetails>) {
        // A previous showNoData may have hidden the list, so fresh data switches it back on before
        // the adapter is updated.
        if (rcv_ret_statement_pdf.visibility == View.GONE) {
            tv_no_data.visibility = View.GONE
            rcv_ret_statement_pdf.visibility = View.VISIBLE
        }
        mRelationVisitAdapter.updateListInAdapter(retailersList)
    }

    override fun showNoData() {
        tv_no_data.visibility = View.VISIBLE
        rcv_ret_statement_pdf.visibility = View.GONE
    }

    private fun setOnClick() {
        fab_add.setOnClickListener {
            launchActivity<NewUserRelationVisitActivity>()
        }
        search.setOnClickListener {
            // A search needs at least three characters after trimming
            val search = retailer_code_search.text.toString().trim()
            // For example, " ab " trims to "ab" (length 2), shows the error and sends no request.
            if (search.length < 3) showError(getString(R.string.at_least_three_words))
            else presenter.getRetailer(mUser, search)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.retailer_visit_menu, menu)
        return true
    }

    /**
     * Each of the three retailer items reloads the list with its own type constant, and home acts
     * as back. Every case still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.existing_retailer -> presenter.getRetailersList(mUser, Constants.EXISTING_RETAILER)
            R.id.new_retailer -> presenter.getRetailersList(mUser, Constants.NEW_RETAILER)
            R.id.uvExistingRetailer -> presenter.getRetailersList(mUser, Constants.UV_EXISTING_RETAILER)
            android.R.id.home -> onBackPressed()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun openExistingForm(retailerDetails: RetailerDetails) {
        // A missing RLP status is cached as 0.
        CacheUtils.setRLPStatus(retailerDetails.rlpStatus ?: 0)
        // The match ignores case, so "NEW" or "new" opens the new-user form with the "NEW_USER"
        // extra. Any other status, null included, opens the existing-user form with
        // "EXISTING_USER".
        if ("New".equals(retailerDetails.retailerStatus, ignoreCase = true)) {
            launchActivity<NewUserRelationVisitActivity> {
                putExtra("NEW_USER", retailerDetails)
            }
        } else {
            launchActivity<ExistingUserRelationshipUserVisit> {
                putExtra("EXISTING_USER", retailerDetails)
            }
        }
    }
}
