/*
 * A fragment page that collects preferred languages, a customer category, a location and preferred
 * calling days for a new retailer relationship visit, and stores them on the visit object from
 * CacheUtils. onAttach registers the fragment as the host activity's back handler and keeps the
 * activity as the SubmitPageInteraction callback. onViewCreated wires the listeners and then
 * prefills the fields from the cached visit. Submit runs a strict check that stops at the first
 * missing field, then saves and asks the activity to send. A back press runs a lenient pass that
 * saves only the non-empty values. The location button fills the location field with the resolved
 * address followed by the coordinates.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.submitPage

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.fragments.CheckboxAdapter
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.GPSTracker
import tfl.com.eicherdsr.utils.PermissionUtils

class NewUserRelVisitSubmitPage : Fragment(), OnBackEvent {

    private lateinit var mContext: Context
    private lateinit var mCheckboxAdapter: CheckboxAdapter
    /**
     * Set in onAttach by casting the context, so the host must be a NewUserRelationVisitActivity.
     */
    private lateinit var mActivityInteraction: SubmitPageInteraction

    private var mRetailerRelationshipVisit: RetailerRelationshipVisit? = null
    /**
     * Holds the last fix as "latitude,longitude", written by getAddress.
     */
    private var mGeoCode: String? = ""
    private var mGeoAddress: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Runs only when arguments were supplied, and the non-null cast then requires a
            // RetailerRelationshipVisit under this key.
            mRetailerRelationshipVisit = it.getSerializable("ARG_PARAM1") as RetailerRelationshipVisit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.new_user_ret_visit_submit_page,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before setUI, so the spinner selection set there is reported
        // through onItemSelected and the same position is written back to the cache.
        onClick()
        setUI()
    }

    private fun setUI() {
        // Prefilling from the cached visit means values kept by an earlier back press appear again
        // when the page is rebuilt.
        val dsrRetailerVisit = CacheUtils.getNewVisit()

        AppUtils.checkNullAndSetEditText(
            requireView().findViewById(R.id.pre_lang_1),
            dsrRetailerVisit.prefLanguage1,
            ""
        )

        AppUtils.checkNullAndSetEditText(
            requireView().findViewById(R.id.pre_lang_2),
            dsrRetailerVisit.prefLanguage2,
            ""
        )

        AppUtils.checkNullAndSetEditText(
            requireView().findViewById(R.id.location),
            dsrRetailerVisit.geoLocation,
            ""
        )

        // The category is cached as a spinner position here, while validate stores the selected
        // item's text on the visit.
        requireView().findViewById<Spinner>(R.id.customer_category)
            .setSelection(CacheUtils.getCustomerCategory())

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_pref_day).layoutManager = layoutManager
        // The adapter lists the week day names, but validate reads the chosen days from
        // CacheUtils.getPrefDay, not from this adapter.
        mCheckboxAdapter = CheckboxAdapter(
            requireActivity(),
            resources.getStringArray(R.array.week_day),
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rv_pref_day).adapter = mCheckboxAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers this page to receive back clicks through onBackClickedSubmitFragment, and the
        // cast requires that specific host activity.
        val activity = requireActivity() as NewUserRelationVisitActivity
        activity.backClick = this

        mContext = context
        mActivityInteraction = context as NewUserRelationVisitActivity
    }

    private fun onClick() {
        requireView().findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            validate(true)
        }

        requireView().findViewById<TextView>(R.id.get_location).setOnClickListener {
            // The field is shown first so that it stays visible even when no address can be
            // resolved.
            requireView().findViewById<EditText>(R.id.location).visibility = View.VISIBLE
            getAddress()
        }

        requireView().findViewById<Spinner>(R.id.customer_category)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                CacheUtils.setCustomerCategory(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }
    }

    /**
     * If no location can be obtained, it offers the settings dialog when GPS is off, requests
     * permissions and returns without touching the field, so the user must tap again afterwards.
     */
    private fun getAddress() {
        val gps = GPSTracker(mContext)
        val canGetLocation = gps.canGetLocation()
        val locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!canGetLocation) {
            //can't get location
            //GPS or Network is not enabled
            //Ask user to enable GPS/network in settings
            if (!isGpsEnabled) {
                requestLocationService()
            }
            val permissionUtils = PermissionUtils(mContext)
            permissionUtils.requestForAllMandatoryPermissions()
            return
        }
        gps.let { gpsTracker ->
            val latitude = gpsTracker.latitude
            val longitude = gpsTracker.longitude
            // For example, latitude 12.97 and longitude 77.59 give "12.97,77.59". This is stored
            // even if the address lookup below fails.
            mGeoCode = "$latitude,$longitude"
            var geoAddress = mGeoCode
            var newAddress = gpsTracker.getAddress(mContext, latitude, longitude)?.joinAddress
            // Removes literal "null" text from the joined address parts, so "null, Main Rd"
            // becomes ", Main Rd".
            if (!newAddress.isNullOrEmpty() && newAddress.contains("null"))
                newAddress = newAddress.replace("null", "")
            // When the cleaned address is empty, only a toast is shown, and the location field and
            // mGeoAddress keep their previous values.
            if (newAddress.isNullOrEmpty()) {
                Toast.makeText(
                    mContext,
                    "We are unable to get your location, Please try again",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // For example, "Main Rd, 12.97,77.59": the address comes first, then the coordinates.
            geoAddress = "$newAddress, $geoAddress"
            mGeoAddress = geoAddress
            requireView().findViewById<EditText>(R.id.location).setText(geoAddress)
        }
    }

    private fun requestLocationService() {
        // The dialog can't be dismissed by tapping outside it. Enable opens the system location
        // settings, and the location isn't fetched again afterwards.
        AlertDialog.Builder(mContext)
            .setMessage(getString(R.string.location_is_disabled))
            .setPositiveButton(getString(R.string.enable)
            ) { dialog, which ->
                //Open the Location Settings for User to enable GPS
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false).show()
    }

    /**
     * Called with true from the submit button for the strict path and with false from a back press
     * for the partial save.
     */
    private fun validate(
        validate: Boolean
    ) {
        val dsrRetailerVisit = CacheUtils.getNewVisit()

        val prefLang1 = requireView().findViewById<EditText>(R.id.pre_lang_1).text?.trim().toString()
        val prefLang2 = requireView().findViewById<EditText>(R.id.pre_lang_2).text?.trim().toString()
        // The non-null assertion requires the spinner to have a selected item.
        val customerCategory = requireView().findViewById<Spinner>(R.id.customer_category).selectedItem!!.toString()
        val geoLocation = requireView().findViewById<EditText>(R.id.location).text.toString().trim()
        // Joins the cached day values, so ["Mon","Tue"] builds "Mon, Tue, ", which ends with ","
        // after trimming, and dropping the last two characters gives "Mon, Tue".
        var preferredCallDay = ""
        CacheUtils.getPrefDay()?.let {
            if(!it.isNullOrEmpty()) {
                for (day in it) {
                    preferredCallDay = "$preferredCallDay${day.value}, "
                }
                if(preferredCallDay.trim().endsWith(",")){
                    preferredCallDay = preferredCallDay.substring(0, preferredCallDay.length-2)
                }
            }
        }

        // Fields are checked in a fixed order: language 1, category, location and then days.
        // setNewVisit is reached only when every check passes, and the first failure shows one
        // toast and returns.
        if (validate) {
            AppUtils.hideKeyboard(requireActivity())

            if (prefLang1.isNullOrEmpty()) {
                showError(getString(R.string.mandatory_fields))
                return
            }

            dsrRetailerVisit.prefLanguage1 = prefLang1
            dsrRetailerVisit.prefLanguage2 = prefLang2

            // The spinner's placeholder text, compared ignoring case, counts as no selection.
            if (customerCategory.isNullOrEmpty() || customerCategory.equals(
                    "Customer Category*",
                    true
                )
            ) {
                showError(mContext.getString(R.string.mandatory_fields))
                return
            }
            dsrRetailerVisit.customerCategory = customerCategory

            if (geoLocation.isNullOrEmpty()) {
                showError(mContext.getString(R.string.mandatory_fields))
                return
            }

            dsrRetailerVisit.geoLocation = geoLocation

            // A placeholder day label counts as no selection, the same as a blank value.
            if (preferredCallDay.isBlank() || preferredCallDay.trim() == "Preferred day of calling*") {
                showError(getString(R.string.mandatory_fields))
                return
            }
            dsrRetailerVisit.preferredCallDay = preferredCallDay

            CacheUtils.setNewVisit(dsrRetailerVisit)

            // The activity is asked to send only after the completed visit has been saved to the
            // cache.
            mActivityInteraction.sendDataToServer()

        } else {
            // On the lenient path, each value is copied only when it is non-empty, so fields left
            // blank keep whatever the cached visit already held.
            AppUtils.hideKeyboard(requireActivity())

            if (prefLang1.isNotEmpty()) {
                dsrRetailerVisit.prefLanguage1 = prefLang1
            }

            if (prefLang2.isNotEmpty()) {
                dsrRetailerVisit.prefLanguage2 = prefLang2
            }

            // A placeholder category is never saved, so an earlier real choice survives.
            if (customerCategory.isNotEmpty() && !customerCategory.equals(
                    "Customer Category*",
                    true
                )
            ) {
                dsrRetailerVisit.customerCategory = customerCategory
            }

            if (geoLocation.isNotEmpty()) {
                dsrRetailerVisit.geoLocation = geoLocation

            }

            if (preferredCallDay.isNotEmpty()) {
                dsrRetailerVisit.preferredCallDay = preferredCallDay
            }

            // Always saves on this path, even if nothing changed.
            CacheUtils.setNewVisit(dsrRetailerVisit)
        }


    }

    /**
     * Shows a long toast, used here for the mandatory-field messages.
     */
    fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Saves partial input without checks, so setUI can restore it when the page is shown again.
     */
    override fun onBackClickedSubmitFragment() {
        validate(false)

    }

    /**
     * Implemented by the host activity, which receives the send request once the visit is
     * complete.
     */
    interface SubmitPageInteraction {
        fun sendDataToServer()
    }
}
