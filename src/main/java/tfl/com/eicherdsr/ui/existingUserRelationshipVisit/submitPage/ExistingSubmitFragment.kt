/*
 * Collects the last fields of an existing-user relationship visit (preferred call days, customer
 * category and a GPS-based location) and submits them through the injected presenter.
 * initPresenter attaches the presenter, loads the stored user from Paper, fills the screen from
 * the cached visit and binds the buttons. Submit runs validate(true), which checks the fields,
 * writes them into the cached visit through CacheUtils and then sends the visit. Back press runs
 * validate(false), which only saves. The presenter answers through showError and
 * navigateToHomeScreen.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import io.paperdb.Paper
import javax.inject.Inject
import kotlinx.android.synthetic.main.category_location_layout.*
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.fragments.CheckboxAdapter
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipVisitView
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.GPSTracker
import tfl.com.eicherdsr.utils.PermissionUtils

class ExistingSubmitFragment : BaseFragment(), OnBackEvent, ExistingUserRelationshipVisitView {

    /**
     * Set in onAttach. getContext and getAddress force-unwrap it, so they throw if called before
     * attach.
     */
    private var mContext: Context? = null

    @Inject
    internal lateinit var presenter: ExistingUserRelationshipPresenter
    /**
     * Loaded in initPresenter and passed unchanged to the presenter on submit.
     */
    internal lateinit var mUser: User
    private lateinit var mPrefDayOfCall: CheckboxAdapter

    override fun getLayoutId(): Int = R.layout.category_location_layout

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun finishView() {
    }

    /**
     * The presenter is attached before the click handlers are bound, so a submit tap always finds
     * a view to report back to.
     */
    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        // If nothing is stored under KEY_USER, Paper returns the fresh default User().
        mUser = Paper.book().read(Constants.KEY_USER, User())
        setUI()
        onClick()
    }

    private fun onClick() {
        btnSubmit.setOnClickListener {
            validate(true)
        }
        get_location.setOnClickListener {
            location.visibility = View.VISIBLE
            getAddress()
        }
    }

    private fun setUI() {
        val newVisit = CacheUtils.getNewVisit()
        // Restores any location saved earlier, so a visit revisited after a back press keeps its
        // address.
        AppUtils.checkNullAndSetText(location, newVisit.geoLocation, "")

        rv_pref_day.layoutManager = LinearLayoutManager(mContext)
        mPrefDayOfCall = CheckboxAdapter(mContext as Activity,
            resources.getStringArray(R.array.week_day), false)
        rv_pref_day.adapter = mPrefDayOfCall
    }

    /**
     * Registers this fragment as the host activity's back handler, which routes back presses to
     * onBackClickedSubmitFragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as ExistingUserRelationshipUserVisit).backClick = this
        mContext = context
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
    }

    override fun getContext(): Context = mContext!!


    override fun showDialog() {
    }

    override fun stopDialog() {
    }

    /**
     * Shows the presenter's message as a toast, then closes the whole host activity.
     */
    override fun navigateToHomeScreen(message: String) {
        showError(message)
        activity?.finish()
    }


    private fun validate(isValidate: Boolean) {
        val prefDay = CacheUtils.getPrefDay()
        val customerCat = customer_category.selectedItem as String

        val locationGeo = location.text.trim().toString()

        // When isValidate is false this stays empty and still overwrites preferredCallDay in the
        // cached visit.
        var prefDayVal = ""

        if (isValidate) {

            // Only the map's values are joined. For values Mon and Tue, the loop builds "Mon, Tue,
            // ", trimming gives "Mon, Tue," and the last comma is cut to give "Mon, Tue". A null
            // or empty map leaves the string empty.
            prefDay?.let {
                for ((_, value) in it) {
                    prefDayVal += "$value, "
                }

                val trimmed = prefDayVal.trim { it <= ' ' }
                if (trimmed.endsWith(",")) {
                    prefDayVal = trimmed.substring(0, trimmed.length - 1)
                }
            }

            if (prefDayVal.isEmpty()) {
                showError(getString(R.string.mandatory_fields))
                return
            } else if (customerCat.trim { it <= ' ' } == "Customer Category*") {
                showError(getString(R.string.mandatory_fields))
                return
            } else if (locationGeo.isBlank()) {
                showError(getString(R.string.get_location))
                return
            }

        }

        // The visit is read again here and written back whole, keeping fields set by earlier
        // steps.
        val newVisit = CacheUtils.getNewVisit()
        newVisit.preferredCallDay = prefDayVal
        newVisit.customerCategory = customerCat
        newVisit.geoLocation = locationGeo

        CacheUtils.setNewVisit(newVisit)

        if (isValidate) {
            // submit data to server
            presenter.sendExistingUserDataToServer(mUser, newVisit)
        }
    }


    private fun getAddress() {
        val gpsTracker = GPSTracker(mContext!!)
        val canGetLocation = gpsTracker.canGetLocation()

        val manager = mContext!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        // Without a usable location, the settings prompt appears only when the GPS provider is
        // off, but permissions are requested in both cases.
        if (!canGetLocation) {
            if (!isGpsEnabled) {
                requestLocationService()
            }
            PermissionUtils(mContext!!).requestForAllMandatoryPermissions()
        } else {
            val latitude = gpsTracker.latitude
            val longitude = gpsTracker.longitude

            // For latitude 12.9 and longitude 77.6 this is "12.9,77.6".
            val geoCode = "$latitude,$longitude"

            val address = gpsTracker.getAddress(mContext!!, latitude, longitude)
            var joinAddress = address?.joinAddress

            // Removes literal "null" text left by missing address parts. For example, "null, Pune"
            // becomes ", Pune".
            if (!joinAddress.isNullOrEmpty() && joinAddress.contains("null")) {
                joinAddress = joinAddress.replace("null", "")
            }

            if (joinAddress.isNullOrEmpty()) {
                Toast.makeText(mContext!!,
                    "We are unable to get your location, Please try again",
                    Toast.LENGTH_LONG)
                    .show()
            } else {
                // The field holds the address followed by the coordinates, e.g. "Pune, 12.9,77.6".
                val finalAddress = "$joinAddress, $geoCode"
                location.setText(finalAddress)
            }
        }

    }

    private fun requestLocationService() {

        // The dialog can't be dismissed by tapping outside it. Enable only opens the system
        // location settings, and the user must tap the location button again afterwards.
        AlertDialog.Builder(mContext)
            .setMessage(getString(R.string.location_is_disabled))
            .setPositiveButton(getString(R.string.enable)) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Saves the current field values to the cached visit without checking or sending them, so they
     * survive going back.
     */
    override fun onBackClickedSubmitFragment() {
        validate(false)
    }
}
