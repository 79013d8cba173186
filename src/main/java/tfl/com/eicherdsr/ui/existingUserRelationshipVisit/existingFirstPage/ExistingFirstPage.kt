/*
 * Drives the first page of a relationship visit for an existing retailer. The page is prefilled
 * from a RetailerDetails passed through the fragment arguments, then checked field by field, and
 * the entered values are copied into the visit held by CacheUtils. That visit is either sent
 * through the injected presenter or carried on to ExistingSecPageFragment. The context stored in
 * onAttach is used with !! by the dialogs, toasts and location lookup, so they only work while the
 * fragment is attached. The presenter is lateinit, so initDagger must run before initPresenter
 * reads it.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import io.paperdb.Paper
import javax.inject.Inject
import kotlinx.android.synthetic.main.existing_relationship_visit_first_page.*
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipVisitView
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.GPSTracker
import tfl.com.eicherdsr.utils.PermissionUtils

class ExistingFirstPage : BaseFragment(), OnBackEvent, ExistingUserRelationshipVisitView, RadioGroup.OnCheckedChangeListener {

    /**
     * Stays null when the arguments hold no retailer or the cast fails; every later read goes
     * through ?., so the fields are then left blank or copied as null.
     */
    private var mExistingUser: RetailerDetails? = null
    /**
     * Assigned only in onAttach; every !! on it throws if the fragment is not yet attached.
     */
    private var mContext: Context? = null

    @Inject
    internal lateinit var presenter: ExistingUserRelationshipPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        // Falls back to a fresh User() when nothing is stored under the user key, so mUser is
        // initialised before any submit.
        mUser = Paper.book().read(Constants.KEY_USER, User())
        try {
            // The non-null cast throws when the argument is missing, and the empty catch swallows
            // that, leaving mExistingUser null.
            mExistingUser = arguments?.getSerializable(USER_KEY) as RetailerDetails
        } catch (e: Exception) {
        }
        setUI(mExistingUser)
        // Runs once per initPresenter, after the form is prefilled and before any button can reach
        // validate.
        CacheUtils.clear()
        onClick()
        setRadioGroup()
    }

    private fun onClick() {
        btnNext.setOnClickListener { validate(false) }
        btnSubmit.setOnClickListener { validate(true) }
        get_location.setOnClickListener { getAddress() }
    }

    /**
     * Checks the fields in a fixed order and stops at the first blank one with the same
     * mandatory-fields toast. Location is required only on submit, and the now/later choice only
     * on submit with the onboarded answer Yes. For example, Next with No and an empty location
     * passes and stores an empty geoLocation.
     */
    private fun validate(isSubmit: Boolean) {
        val disCode = dis_code.text.trim()
        if (disCode.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val dsrName = dsr_name.text.trim()
        if (dsrName.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val shopName = shop_name.text.trim()
        if (shopName.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val mobileNo = contact_no.text.trim()
        if (mobileNo.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val retCode = ret_code.text.trim()
        if (retCode.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val ownerName = owner_name.text.trim()
        if (ownerName.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val address = complete_address.text.trim()
        if (address.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        val marketBeat = market_beat.text.trim()
        if (marketBeat.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        var reOnBoard: String? = null
        // checkedRadioButtonId is -1 when nothing is selected, so no branch matches and reOnBoard
        // stays null, which fails the next check.
        when (ret_on_board_grp.checkedRadioButtonId) {
            R.id.rb_yes -> reOnBoard = getString(R.string.yes)
            R.id.rb_no -> reOnBoard = getString(R.string.no)
        }
        if (reOnBoard.isNullOrBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        var onboardNowLater: String? = null
        when (rob_now_later.checkedRadioButtonId) {
            R.id.rob_now -> onboardNowLater = getString(R.string.now)
            R.id.rob_later -> onboardNowLater = getString(R.string.later)
        }
        // This local shadows the location view, so from here on the name means the trimmed text.
        val location = location.text.trim()
        if (isSubmit) {
            if (location.isBlank()) {
                showError(getString(R.string.mandatory_fields))
                return
            }
            if (reOnBoard == getString(R.string.yes)) {
                if (onboardNowLater.isNullOrBlank()) {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
            }
        }
        // The form values overwrite the cached visit, and the state, district, pincode, tehsil and
        // user id come straight from the retailer, so they are null when no retailer was passed.
        val newVisit = CacheUtils.getNewVisit()
        newVisit.disCode = disCode.toString()
        newVisit.strDSRName = dsrName.toString()
        newVisit.retailerCode = retCode.toString()
        newVisit.shopName = shopName.toString()
        newVisit.retailerName = ownerName.toString()
        newVisit.marketBeatName = marketBeat.toString()
        newVisit.address = address.toString()
        newVisit.mobileNo1 = mobileNo.toString()
        newVisit.retailerOnBoarded = reOnBoard
        newVisit.onBoardNowLater = onboardNowLater
        newVisit.geoLocation = location.toString()
        newVisit.stateName = mExistingUser?.state
        newVisit.districtName = mExistingUser?.district
        newVisit.districtID = mExistingUser?.districtId
        newVisit.stateId = mExistingUser?.stateId
        newVisit.pincode = mExistingUser?.pinCode
        newVisit.tehsil = mExistingUser?.city
        newVisit.uvIntUserId = mExistingUser?.userId
        CacheUtils.setNewVisit(newVisit)
        // Both paths first store the visit in CacheUtils, so the presenter and the next page see
        // the same values.
        if (isSubmit) {
            presenter.sendExistingUserDataToServer(mUser, newVisit)
        } else {
            navigateToNextFragment()
        }
    }

    /**
     * When the tracker reports that it cannot locate, this opens the GPS prompt (only if the GPS
     * provider is off), asks for permissions and returns without filling the field. The user has
     * to press the button again.
     */
    private fun getAddress() {
        val gpsTracker = GPSTracker(mContext!!)
        val canGetLocation = gpsTracker.canGetLocation()
        val locationManager = mContext!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!canGetLocation) {
            if (!isGpsEnabled) {
                requestLocationService()
            }
            PermissionUtils(mContext!!).requestForAllMandatoryPermissions()
            return
        }
        val lat = gpsTracker.getLatitude()
        val lng = gpsTracker.getLongitude()
        val geoLocation = "$lat,$lng"
        var joinAddress = gpsTracker.getAddress(mContext!!, lat, lng)?.joinAddress
        // The geocoded address may contain literal "null" parts
        if (!joinAddress.isNullOrEmpty() && joinAddress.contains("null")) {
            joinAddress = joinAddress.replace("null", "")
        }
        if (joinAddress.isNullOrEmpty()) {
            Toast.makeText(mContext!!, "We are unable to get your location, Please try again", Toast.LENGTH_LONG).show()
            return
        }
        // For an address "Main Rd, Town" at latitude 12.5 and longitude 77.1, the field reads
        // "Main Rd, Town, 12.5,77.1".
        val geoAddress = "$joinAddress, $geoLocation"
        location.setText(geoAddress)
    }

    private fun requestLocationService() {
        // Built non-cancelable, so the dialog closes only through Enable, which opens the system
        // location settings, or through Cancel.
        AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.location_is_disabled))
                .setPositiveButton(getString(R.string.enable)) { dialog, which -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
                .setCancelable(false)
                .show()
    }

    /**
     * Only the onboarded group is wired here; rob_now_later first gets this listener in
     * onCheckedChanged, after a Yes or No is picked.
     */
    private fun setRadioGroup() {
        ret_on_board_grp.setOnCheckedChangeListener(this)
    }

    private fun navigateToNextFragment() {
        val fragment = ExistingSecPageFragment()
        (activity as ExistingUserRelationshipUserVisit).addFragment(fragment, R.id.container, this, 2)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as ExistingUserRelationshipUserVisit).backClick = this
        mContext = context
    }

    override fun getLayoutId(): Int = R.layout.existing_relationship_visit_first_page

    override fun showDialog() {
        EicherEGLApplication.showDialog(mContext!!, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext!!, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {

    }

    override fun finishView() {
        activity?.finish()
    }

    /**
     * Replaces Fragment.getContext with the stored context, so it throws before onAttach instead
     * of returning null.
     */
    override fun getContext(): Context = mContext!!

    /**
     * Shows the message as a toast, then closes the hosting activity.
     */
    override fun navigateToHomeScreen(message: String) {
        showError(message)
        finishView()
    }

    /**
     * Marks the visit as existing and locks the new option. The owner field is explicitly enabled
     * only when no owner name came in; otherwise it keeps the state set in the layout.
     */
    private fun setUI(existingUser: RetailerDetails?) {
        checkbox_existing.isChecked = true
        checkbox_new.isChecked = false
        checkbox_new.isEnabled = false
        shop_name.setText(existingUser?.shopName)
        contact_no.setText(existingUser?.mobileNo)
        val ownerName = existingUser?.userName
        if (!ownerName.isNullOrEmpty()) {
            owner_name.setText(existingUser?.userName)
        } else {
            owner_name.isEnabled = true
        }
        dsr_name.setText(existingUser?.dsrName)
        dis_code.setText(existingUser?.disCode)
        ret_code.setText(existingUser?.retCode)
        complete_address.setText(existingUser?.address)
    }

    internal lateinit var mUser: User

    companion object {
        private const val USER_KEY = "EXISTING_USER"
        /**
         * The retailer is stored under USER_KEY, which initPresenter reads back; a null retailer
         * leads to the empty-form path described there.
         */
        fun newInstance(user: RetailerDetails?): ExistingFirstPage {
            val existingFirstPageFragment = ExistingFirstPage()
            val bundle = Bundle().apply {
                putSerializable(USER_KEY, user)
            }
            existingFirstPageFragment.arguments = bundle
            return existingFirstPageFragment
        }
    }

    /**
     * Decides which of Next, the location row and the now/later group are visible.
     */
    override fun onCheckedChanged(group: RadioGroup?, id: Int) {
        if (group == ret_on_board_grp) {
            // Reset the now/later choice without triggering its listener
            rob_now_later.setOnCheckedChangeListener(null)
            rob_now_later.clearCheck()
            rob_now_later.setOnCheckedChangeListener(this)
            // Changing the Yes/No answer hides all three controls, and the when below reopens only
            // the one that fits the new choice.
            btnNext.visibility = View.GONE
            llLocation.visibility = View.GONE
            rob_now_later.visibility = View.GONE
        } else if (group == rob_now_later) {
            btnNext.visibility = View.GONE
            llLocation.visibility = View.GONE
        }
        // The walks are: Yes, then now/later; Now, then Next; Later, then the location row and
        // submit. No shows the location row directly. For example, Yes then Later leaves Next
        // hidden, so that visit can only be submitted from this page.
        when (id) {
            R.id.rb_yes -> {
                rob_now_later.visibility = View.VISIBLE
            }
            R.id.rb_no -> {
                llLocation.visibility = View.VISIBLE
            }
            R.id.rob_now -> {
                btnNext.visibility = View.VISIBLE
            }
            R.id.rob_later -> {
                llLocation.visibility = View.VISIBLE
            }
        }
    }
}
