/*
 * Drives the first step of a retailer relationship visit. It fills and checks the distributor
 * code, DSR name, shop name and contact number, and shows or hides dependent sections as three
 * radio groups (interest, on-boarding, now or later) change. initPresenter attaches the view,
 * reads the retailer passed in the arguments and the stored user, fills the views, wires the
 * buttons and asks the presenter for distributor codes. Next writes the answers into the visit
 * held by CacheUtils and pushes the second page. Submit builds a RetailerRelationshipVisit, which
 * also needs the location fetched by the location button, and hands it to the presenter.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.firstPage

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast

import io.paperdb.Paper

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.new_user_rel_visit.*

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.model.Address
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitPresenter
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitView
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.GPSTracker
import tfl.com.eicherdsr.utils.PermissionUtils

class NewUserRelVisitFirstPage : BaseFragment(), OnBackEvent, NewRelationVisitView,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Null when no retailer was passed; otherwise its shop name and mobile are pre-filled and
     * locked, and its userId is copied into both the cached and the submitted visit.
     */
    private var mRetailerDetails : RetailerDetails? = null

    /**
     * Set only in onAttach and read with !!, so getAddress, getContext and the dialogs throw if
     * they run before attach.
     */
    private var mContext: Context? = null
    @Inject
    internal lateinit var presenter: NewRelationVisitPresenter
    private lateinit var mUser: User
    /**
     * Holds "latitude,longitude", e.g. "18.5,73.8"; mGeoAddress below stays empty until a lookup
     * yields a non-empty address, and validateSubmit refuses to send while it is blank.
     */
    private var mGeoCode: String = ""
    private var mGeoAddress: String = ""

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)

        // A missing bundle or key yields null, and casting null to the non-null RetailerDetails
        // throws; the catch turns that, or a value of another type, into null.
        mRetailerDetails = try{
            this.arguments?.getSerializable(
                    "NEW_USER") as RetailerDetails
        }catch (e : Exception){ null }


        // Falls back to a fresh User() when nothing is stored under the key, so mUser is always
        // set before initViews reads it.
        mUser = Paper.book().read(Constants.KEY_USER, User())
        // Must run after mRetailerDetails and mUser are assigned, because initViews copies from
        // both.
        initViews()
        onClick()
        presenter.loadDisCode(mUser)
    }

    private fun onClick() {
        btnNext.setOnClickListener { validateNext() }
        btnSubmit.setOnClickListener {
            validateSubmit()
        }
        get_location.setOnClickListener {
            // The location field is shown before the lookup, so it stays visible even when the
            // lookup fails.
            val textView = view!!.findViewById<EditText>(R.id.location)
            textView.visibility = View.VISIBLE
            getAddress()
        }
    }

    private fun getAddress() {
        // When the tracker cannot supply a location, the settings dialog appears only if the GPS
        // provider is also off; permissions are requested in either case and mGeoCode is left
        // unchanged.
        val gps = GPSTracker(mContext!!)
        val isEnabled = gps.canGetLocation()
        val service = mContext!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var enabled = false
        if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            enabled = true
        }
        if (!isEnabled) {
            if (!enabled) {
                requestLocationService()
            }
            PermissionUtils(mContext!!).requestForAllMandatoryPermissions()
            return
        }

        val latitude: Double = gps.getLatitude()
        val longitude: Double = gps.getLongitude()
        mGeoCode = "$latitude,$longitude"
        val address: Address? = gps.getAddress(mContext!!, latitude, longitude)
        var addressText: String? = address?.joinAddress
        // Removes every literal "null" substring from the joined address, e.g. "null, Pune"
        // becomes ", Pune".
        if (!addressText.isNullOrEmpty() && addressText.contains("null")) {
            addressText = addressText.replace("null", "")
        }
        // An address that is empty after stripping leaves the previous mGeoAddress in place, even
        // though mGeoCode has already been overwritten with the new coordinates.
        if (addressText.isNullOrEmpty()) {
            Toast.makeText(mContext, "We are unable to get your location, Please try again", Toast.LENGTH_LONG).show()
            return
        }

        // E.g. "MG Road" at 18.5,73.8 gives "MG Road, 18.5,73.8", which the field shows and the
        // submitted visit sends as geoLocation.
        mGeoAddress = "$addressText, $mGeoCode"
        view!!.findViewById<EditText>(R.id.location)!!.setText(mGeoAddress)
    }

    /**
     * Cannot be dismissed by tapping outside; Enable opens the system location settings, and the
     * user must press the location button again after returning.
     */
    private fun requestLocationService() {
        AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.location_is_disabled))
                .setPositiveButton(getString(R.string.enable)) { _: DialogInterface?, _: Int ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setCancelable(false)
                .show()
    }

    private fun navigateToNextFragment() {
        // The cast assumes the host is NewUserRelationVisitActivity, the same assumption onAttach
        // makes.
        val secPage = NewUserRelVisitSecPage()
        (activity as NewUserRelationVisitActivity).addFragment(secPage, R.id.container, this, 2)
    }

    private fun initViews() {
        // A retailer value that is null or empty leaves its field editable so the user can type
        // it.
        if (mRetailerDetails != null) {
            val retailerName = mRetailerDetails?.shopName
            val retailerMobile = mRetailerDetails?.mobileNo

            if (retailerName.isNullOrEmpty()) {
                shop_name.isEnabled = true
            } else {
                shop_name.setText(retailerName)
                shop_name.isEnabled = false
            }

            if (retailerMobile.isNullOrEmpty()) {
                contact_no.isEnabled = true
            } else {
                contact_no.setText(retailerMobile)
                contact_no.isEnabled = false
            }
        }

        dsr_name.setText(mUser.name)
        dis_code.setText(mUser.strDisCode)
        // Only ije_grp gets this fragment as listener here; the on-boarding and now/later groups
        // get it inside handleVisibilityOfLayouts, which first runs when the interest answer
        // changes.
        setRadioGroup()
    }

    override fun getLayoutId(): Int {
        return R.layout.new_user_rel_visit
    }

    /**
     * Registers this page as the activity's back handler, so the host activity must be
     * NewUserRelationVisitActivity or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as NewUserRelationVisitActivity).backClick = this
        mContext = context
    }

    /**
     * Checks the four required fields in order and stops at the first blank one; the radio answers
     * are optional here.
     */
    private fun validateNext() {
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

        val contactNo = contact_no.text.trim()
        if (contactNo.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        var isAgreedStr: String? = null
        // An unchecked group leaves the answer null, and null.toString() stores the text "null" in
        // the cached visit.
        when (agreement_radio_grp.checkedRadioButtonId) {
            R.id.agreement_yes -> isAgreedStr = getString(R.string.yes)
            R.id.agreement_no -> isAgreedStr = getString(R.string.no)
        }

        var retailerJoin: String? = null
        when (view!!.findViewById<RadioGroup>(R.id.rlp_radio_group)!!.checkedRadioButtonId) {
            R.id.rlpYes -> retailerJoin = getString(R.string.yes)
            R.id.rlpNo -> retailerJoin = getString(R.string.no)
        }


        var nowOrLater: String? = null
        when (view!!.findViewById<RadioGroup>(R.id.rob_now_later)!!.checkedRadioButtonId) {
            R.id.rob_now -> nowOrLater = getString(R.string.now)
            R.id.rob_later -> nowOrLater = getString(R.string.later)
        }

        val shopAddress = shop_address.text.trim()
        val retailCode = retailer_code.text.trim()

        // Updates the visit held by CacheUtils and stores it back with setNewVisit, so pressing
        // Next again overwrites the earlier values.
        val newVisit = CacheUtils.getNewVisit()
        newVisit.disCode = disCode.toString()
        newVisit.strDSRName = dsrName.toString()
        newVisit.shopName = shopName.toString()
        newVisit.mobileNo1 = contactNo.toString()
        newVisit.shopAddress = shopAddress.toString()
        newVisit.retailerCode = retailCode.toString()
        newVisit.uvIntUserId = mRetailerDetails?.userId
        // Written as the literal "yes" rather than read from ije_grp.
        newVisit.interestJoinEicher = "yes"
        newVisit.strRLPEnrolment = isAgreedStr.toString()
        newVisit.retailerOnBoarded = retailerJoin.toString()
        newVisit.onBoardNowLater = nowOrLater.toString()
        CacheUtils.setNewVisit(newVisit)
        navigateToNextFragment()
    }


    /**
     * Repeats the Next checks, additionally requires a fetched location, and adds three more
     * required fields when the user is not interested; radio answers go in as nullable strings,
     * not converted with toString.
     */
    private fun validateSubmit() {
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

        val shopAddress = shop_address.text.trim()

        val contactNo = contact_no.text.trim()
        if (contactNo.isBlank()) {
            showError(getString(R.string.mandatory_fields))
            return
        }
        if (mGeoAddress.isBlank()) {
            Toast.makeText(mContext, getString(R.string.get_location), Toast.LENGTH_SHORT).show()
            return
        }

        var isInterestedStr: String? = null
        when (ije_grp.checkedRadioButtonId) {
            R.id.ije_yes -> isInterestedStr = getString(R.string.yes)
            R.id.ije_no -> isInterestedStr = getString(R.string.no)
        }

        var retailerJoin: String? = null
        when (view!!.findViewById<RadioGroup>(R.id.rlp_radio_group)!!.checkedRadioButtonId) {
            R.id.rlpYes -> retailerJoin = getString(R.string.yes)
            R.id.rlpNo -> retailerJoin = getString(R.string.no)
        }

        var nowOrLater: String? = null
        when (view!!.findViewById<RadioGroup>(R.id.rob_now_later)!!.checkedRadioButtonId) {
            R.id.rob_now -> nowOrLater = getString(R.string.now)
            R.id.rob_later -> nowOrLater = getString(R.string.later)
        }

        val visitDetail = RetailerRelationshipVisit()
        // Compared with the localized "no" string; with no interest answer checked,
        // isInterestedStr is null and the reason, tehsil and district checks are skipped.
        if (isInterestedStr == getString(R.string.no)) {
            val reasonText = reason.text.trim()
            if (reasonText.isBlank()) {
                showError(getString(R.string.mandatory_fields))
                return
            }

            // The tehsil is read from the n_city field.
            val tehsil = view!!.findViewById<EditText>(R.id.n_city)!!.text.trim()
            if (tehsil.isBlank()) {
                showError(getString(R.string.mandatory_fields))
                return
            }

            val district = n_district.text.trim()
            if (district.isBlank()) {
                showError(getString(R.string.mandatory_fields))
                return
            }

            visitDetail.districtName = district.toString()
            visitDetail.tehsil = tehsil.toString()
            visitDetail.reasonNotInterested = reasonText.toString()
        }


        val retailCode = retailer_code.text.trim()
        visitDetail.disCode = disCode.toString()
        visitDetail.strDSRName = dsrName.toString()
        visitDetail.shopName = shopName.toString()
        visitDetail.retailerCode = retailCode.toString()
        visitDetail.shopAddress = shopAddress.toString()
        visitDetail.mobileNo1 = contactNo.toString()
        visitDetail.geoLocation = mGeoAddress
        visitDetail.interestJoinEicher = isInterestedStr
        visitDetail.onBoardNowLater = nowOrLater
        visitDetail.retailerOnBoarded = retailerJoin
        visitDetail.uvIntUserId = mRetailerDetails?.userId
        // The visit is built fresh on every submit, so nothing from the cached Next visit is sent
        // here.
        presenter.submitDataToServer(mUser, visitDetail)
    }


    private fun setRadioGroup() {
        view!!.findViewById<RadioGroup>(R.id.ije_grp)!!.setOnCheckedChangeListener(this)
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    interface ActivityInteraction {
        fun submitData(retailerRelationshipVisit: RetailerRelationshipVisit)
    }

    /**
     * Throws until onAttach has stored the context.
     */
    override fun getContext(): Context {
        return mContext!!
    }

    /**
     * Shows the message as a toast, then closes the host activity and ends the flow.
     */
    override fun navigateToHomeScreen(message: String) {
        showError(message)
        activity?.finish()
    }

    /**
     * The first when resets the sections below whichever group changed; the second reveals
     * sections for the new choice. E.g. choosing ije_no hides all, clears both lower groups, then
     * shows the reason and location sections. Choosing rlpYes clears now/later, shows the on-board
     * section, then reveals the now/later group.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when {
            // Each group is found again and compared by reference to tell which group fired.
            radioGroup == view!!.findViewById<RadioGroup>(R.id.ije_grp) -> handleVisibilityOfLayouts(false, false, true)
            radioGroup == view!!.findViewById<RadioGroup>(R.id.rob_now_later) -> handleVisibilityOfLayouts(false, true, false)
            radioGroup == view!!.findViewById<RadioGroup>(R.id.rlp_radio_group) -> handleVisibilityOfLayouts(true, false, false)
        }

        when (checkedId) {
            R.id.ije_yes -> {
                llRetailerOnBoard.visibility = View.VISIBLE
            }
            R.id.ije_no -> {
                llReason.visibility = View.VISIBLE
                llLocation.visibility = View.VISIBLE
            }
            R.id.rob_now -> {
                next_layout.visibility = View.VISIBLE
            }
            R.id.rob_later -> {
                llLocation.visibility = View.VISIBLE
            }
            R.id.rlpYes -> {
                rob_now_later.visibility = View.VISIBLE
            }
            R.id.rlpNo -> {
                llLocation.visibility = View.VISIBLE
            }
        }
    }

    // Hides every dependent section, then resets or reveals the ones below the group that changed.
    private fun handleVisibilityOfLayouts(
            rob: Boolean,
            robNowLater: Boolean,
            ije: Boolean) {
        // Every dependent section starts hidden, so only what the flags and the chosen id reveal
        // ends up visible.
        llRetailerOnBoard.visibility = View.GONE
        llReason.visibility = View.GONE
        llLocation.visibility = View.GONE
        rob_now_later.visibility = View.GONE
        next_layout.visibility = View.GONE
        if (ije) {
            // Detach the listener before clearing, otherwise clearCheck would call
            // onCheckedChanged again for these groups and hide the sections the current change is
            // about to reveal; it is attached again right after. Both answers below interest are
            // reset.
            view!!.findViewById<RadioGroup>(R.id.rlp_radio_group)!!.setOnCheckedChangeListener(null)
            view!!.findViewById<RadioGroup>(R.id.rlp_radio_group)!!.clearCheck()
            view!!.findViewById<RadioGroup>(R.id.rlp_radio_group)!!.setOnCheckedChangeListener(this)
            rob_now_later.setOnCheckedChangeListener(null)
            rob_now_later.clearCheck()
            rob_now_later.setOnCheckedChangeListener(this)
        }
        // A changed on-boarding answer discards any now/later choice and keeps the on-board
        // section visible, since that group sits below it.
        if (rob) {
            rob_now_later.setOnCheckedChangeListener(null)
            rob_now_later.clearCheck()
            rob_now_later.setOnCheckedChangeListener(this)
            llRetailerOnBoard.visibility = View.VISIBLE
        }
        // A changed now/later answer keeps both parent sections visible; onCheckedChanged then
        // shows the Next layout or the location section.
        if (robNowLater) {
            llRetailerOnBoard.visibility = View.VISIBLE
            rob_now_later.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Stores the retailer under "NEW_USER", the key initPresenter reads; passing null leaves
         * mRetailerDetails null there.
         */
        fun newInstance(mRetailerDetails: RetailerDetails?): NewUserRelVisitFirstPage {
            val newUserRelVisitFirstPage = NewUserRelVisitFirstPage()
            val bundle = Bundle()
            bundle.putSerializable("NEW_USER", mRetailerDetails)
            newUserRelVisitFirstPage.arguments = bundle
            return newUserRelVisitFirstPage
        }
    }

    /**
     * These view callbacks do nothing on this page, so loading progress, spinner data and
     * finishView leave the screen as it is.
     */
    override fun showDialog() {
    }

    override fun stopDialog() {
    }

    override fun showError(errorRes: Int) {
    }

    override fun setCodeSpinner(disCodes: ArrayList<DistributorRetailerCode>) {
    }

    override fun setStateSpinner(stateList: ArrayList<State>) {
    }

    override fun setDistrictSpinner(districtList: ArrayList<District>) {
    }

    override fun finishView() {
    }
}
