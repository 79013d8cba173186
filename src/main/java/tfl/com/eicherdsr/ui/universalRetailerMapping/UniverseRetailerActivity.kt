/*
 * Screen that maps a retailer code to shop, location and photo details and sends the mapping to
 * the server. initPresenter attaches the view and loads states; choosing a state loads districts,
 * a code search fills the retailer code spinner, and choosing a code fetches its shop name. Each
 * list comes back through a set method, which keeps the list for index lookups and rebuilds the
 * spinner. The location button and the photo picker fill mGeoCode, mGeoAddress and mFileUploader,
 * and submit checks the required fields and passes everything to presenter.sendImageToServer.
 */
package tfl.com.eicherdsr.ui.universalRetailerMapping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.bumptech.glide.Glide

import io.paperdb.Paper

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_universe_retailer.*

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.FileUploader
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.UniverseRetailerMapping
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.FileUtils
import tfl.com.eicherdsr.utils.GPSTracker
import tfl.com.eicherdsr.utils.PermissionUtils

class UniverseRetailerActivity : BaseActivity(), UniverseRetailerView {

    /**
     * Filled by initDagger through mApplicationComponent.inject(this) and used from initPresenter
     * on.
     */
    @Inject
    internal lateinit var presenter: UniverseRetailerPresenter

    // FileUtils.setToFileUploader keeps request code 5 as the universe retailer shop photo.
    private val shopPhoto = 5
    /**
     * Read in initPresenter; its strDisCode, userId and name go into every submitted mapping.
     */
    private lateinit var mUser: User
    /**
     * Each list is indexed by its spinner's selected position, so it is swapped only together with
     * that spinner's adapter.
     */
    private var mStateList = ArrayList<State>()
    private var mDistrictList = ArrayList<District>()
    private var mRetailerCodeList = ArrayList<DistributorRetailerCode>()
    // Stays null until a photo is picked on this screen, so the mapping is then sent without one.
    private var mFileUploader: FileUploader? = null
    /**
     * Set only by getAddress after an address is found; until then both stay null and are sent as
     * null.
     */
    private var mGeoCode: String? = null
    private var mGeoAddress: String? = null

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_universe_retailer
    }

    /**
     * attachView comes first so the presenter can call back, mUser is read before the listeners
     * and getStateData use it, and a missing stored user yields a blank User.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.home_tile_retailer_mapping)
        mUser = Paper.book().read(Constants.KEY_USER, User())
        onClick()
        presenter.getStateData(mUser)
    }

    private fun onClick() {
        // Index 0 of each server-filled spinner is the presenter's prompt entry.
        sp_state.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                if (position > 0) presenter.getDistrictData(mUser, mStateList[position].id)
            }
        }
        sp_retailer_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // The entry's userId is sent to fetch the shop name, which arrives in setShopName.
                if (position > 0) presenter.getShopName(mUser, mRetailerCodeList[position].userId)
            }
        }
        btn_code_search.setOnClickListener { searchRetailerCode() }
        btn_get_location.setOnClickListener { getAddress() }
        ll_shop_photo.setOnClickListener { FileUtils.selectOrCaptureImage(this, shopPhoto, ::startActivityForResult) }
        btn_submit.setOnClickListener { submit() }
    }

    /**
     * An empty search shows a message and sends nothing; otherwise the presenter's result comes
     * back through setRetailerUniqueCode.
     */
    private fun searchRetailerCode() {
        val search = et_code_search.text.toString().trim()
        if (search.isEmpty()) {
            showError(R.string.urm_enter_search_text)
            return
        }
        AppUtils.hideKeyboard(this)
        presenter.getRetailerUniqueCode(mUser, search)
    }

    /**
     * Shared by all three server-filled spinners so they use the same item and dropdown layouts.
     */
    private fun spinnerAdapter(items: List<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter(this, R.layout.spinner_item, items)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        return adapter
    }

    override fun setStateSpinner(states: ArrayList<State>) {
        mStateList = states
        // Null names become empty strings, so the adapter holds one string per state and positions
        // stay aligned with mStateList.
        sp_state.adapter = spinnerAdapter(states.map { it.name ?: "" })
    }

    override fun setDistrictSpinner(districtList: ArrayList<District>) {
        mDistrictList = districtList
        sp_district.adapter = spinnerAdapter(districtList.map { it.districtName ?: "" })
    }

    override fun setRetailerUniqueCode(retailerCodes: ArrayList<DistributorRetailerCode>) {
        mRetailerCodeList = retailerCodes
        // Shows distributorCode for each entry; the same position later picks userId and
        // distributorCode out of mRetailerCodeList.
        sp_retailer_code.adapter = spinnerAdapter(retailerCodes.map { it.distributorCode ?: "" })
    }

    override fun setShopName(shopName: String) {
        et_shop_name.setText(shopName)
    }

    /**
     * Without a location it asks for the mandatory permissions, shows an error and leaves mGeoCode
     * and mGeoAddress unchanged.
     */
    private fun getAddress() {
        val gpsTracker = GPSTracker(this)
        if (!gpsTracker.canGetLocation()) {
            PermissionUtils(this).requestForAllMandatoryPermissions()
            showError(R.string.urm_unable_location)
            return
        }
        val lat = gpsTracker.getLatitude()
        val lng = gpsTracker.getLongitude()
        var joinAddress = gpsTracker.getAddress(this, lat, lng)?.joinAddress
        // The geocoded address may contain literal "null" parts
        if (!joinAddress.isNullOrEmpty() && joinAddress.contains("null")) {
            // Example: "Main Road, null, Pune" becomes "Main Road, , Pune"; an address that was
            // only "null" becomes empty and is rejected by the next check.
            joinAddress = joinAddress.replace("null", "")
        }
        if (joinAddress.isNullOrEmpty()) {
            showError(R.string.urm_unable_location)
            return
        }
        // Stored as "lat,lng", for example "12.5,77.25", and shown after the address on the label.
        mGeoCode = "$lat,$lng"
        mGeoAddress = joinAddress
        tv_location.text = "$joinAddress, $mGeoCode"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful shop photo result is handled; any other request code or a cancel is
        // ignored.
        if (requestCode != shopPhoto || resultCode != Activity.RESULT_OK) {
            return
        }
        // A null from imageFromResult ends here without a message, leaving any earlier photo in
        // place.
        val (imageUri, filePath) = FileUtils.imageFromResult(this, data!!) ?: return
        val imgFile = File(filePath)
        tv_shop_photo.text = imgFile.name
        Glide.with(this).load(imageUri).into(iv_shop_photo)
        // The path goes into the shared uploader under code 5, and that uploader is kept so submit
        // sends it with the mapping.
        FileUtils.setToFileUploader(requestCode, filePath)
        mFileUploader = CacheUtils.getFileUploader()
    }

    private fun submit() {
        AppUtils.hideKeyboard(this)
        val statePosition = sp_state.selectedItemPosition
        val districtPosition = sp_district.selectedItemPosition
        val codePosition = sp_retailer_code.selectedItemPosition
        val shopName = et_shop_name.text.toString().trim()
        // Position 0 is the prompt and an empty spinner gives -1, so both count as not chosen.
        if (statePosition < 1 || districtPosition < 1 || codePosition < 1 || shopName.isEmpty()) {
            showError(R.string.mandatory_fields)
            return
        }
        val state = mStateList[statePosition]
        val district = mDistrictList[districtPosition]
        val retailerCode = mRetailerCodeList[codePosition]

        // Only state, district, code and shop name are required; the other text fields are sent as
        // typed, empty strings included.
        val mapping = UniverseRetailerMapping()
        mapping.stateId = state.id.toString()
        mapping.stateName = state.name
        mapping.districtID = district.districtId.toString()
        mapping.districtName = district.districtName
        mapping.retailerCode = retailerCode.distributorCode
        mapping.shopName = shopName
        mapping.userName = et_owner_name.text.toString().trim()
        mapping.mobileNo = et_mobile_no.text.toString().trim()
        mapping.address1 = et_address.text.toString().trim()
        mapping.landMark = et_landmark.text.toString().trim()
        mapping.cityName = et_city.text.toString().trim()
        mapping.pincode = et_pincode.text.toString().trim()
        mapping.marketBeat = et_market_beat.text.toString().trim()
        // Position 0 of the outlet types is the "Type of Outlet*" prompt.
        if (sp_types_of_outlet.selectedItemPosition > 0) {
            mapping.typesOfOutlet = sp_types_of_outlet.selectedItem.toString()
        }
        mapping.distance = et_distance.text.toString().trim()
        mapping.geoCode = mGeoCode
        mapping.geoAddress = mGeoAddress
        // The distributor code and DSR fields come from the stored user rather than from the form.
        mapping.disCode = mUser.strDisCode
        mapping.dsrCode = mUser.userId
        mapping.dsrName = mUser.name
        // mFileUploader is null when no photo was picked here, so the mapping then goes without a
        // photo.
        presenter.sendImageToServer(mUser, mapping, mFileUploader)
    }

    // Runs on the UI thread because the presenter also calls this from its upload task.
    override fun showDialog() {
        runOnUiThread { EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading)) }
    }

    /**
     * Hides the dialog that showDialog opened.
     */
    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    /**
     * Server messages and resource-id messages both show as short toasts.
     */
    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun getContext(): Context {
        return this
    }

    override fun navigateToHomeScreen() {
        // The home screen that opened this one is brought back rather than started again.
        Intent(this, DSRRetailerHomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.also {
            startActivity(it)
            // Finishes this screen once the home screen has been started.
            finishView()
        }
    }

    override fun finishView() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's up arrow acts like the system Back button.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
