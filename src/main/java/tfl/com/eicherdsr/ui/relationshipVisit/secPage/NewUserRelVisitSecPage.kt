/*
 * Second page of the new-user relationship visit, hosted by NewUserRelationVisitActivity.
 * initPresenter reads the stored user, attaches the listeners, restores earlier input from
 * CacheUtils and asks the presenter for states; the presenter answers through setStateSpinner.
 * Each state choice past position 0 asks for districts, which come back through
 * setDistrictSpinner. Spinner positions and picked photo paths also live in CacheUtils, so they
 * come back when the page is opened again. Next runs the strict validate(true) and adds the third
 * page on top, while the activity's back handler runs validate(false), which keeps partial input
 * without blocking.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.secPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import io.paperdb.Paper

import java.io.File

import javax.inject.Inject

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitPresenter
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitView
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.FileUtils

/**
 * Second page of the new-user relationship visit. It collects state, district, tehsil, pincode,
 * market beat, type of outlet and the retailer and shop-front photos, and keeps them on
 * CacheUtils.newVisit and CacheUtils.fileUploader.
 */
class NewUserRelVisitSecPage : BaseFragment(), OnBackEvent, NewRelationVisitView {

    /**
     * Set by NewUserRelVisitSecPage_MembersInjector when initDagger calls inject(this);
     * initPresenter uses it, so injection has to have run first.
     */
    @Inject
    internal lateinit var presenter: NewRelationVisitPresenter
    /**
     * Request codes for the two photo pickers. They come back in onActivityResult and are passed
     * to FileUtils.setToFileUploader, which picks the file slot by code, so 1 and 2 must not
     * change.
     */
    private val retailerPhoto = 1
    private val shopFrontPhoto = 2
    /**
     * Set in onAttach; showError, getContext and the spinner adapters read it with !!, so calling
     * them before attach throws.
     */
    private var mContext: Context? = null
    private lateinit var mUser: User
    /**
     * Replaced whenever the presenter delivers a list; a spinner position is used directly as an
     * index here, so list and adapter must come from the same call.
     */
    private var mStateList = ArrayList<State>()
    private var mDistrictList = ArrayList<District>()

    /**
     * Registers this page as the activity's backClick handler, which is how
     * onBackClickedSecondFragment gets called; the cast throws if the page sits in any other
     * activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as NewUserRelationVisitActivity).backClick = this
        mContext = context
    }

    override fun getLayoutId(): Int {
        return R.layout.new_user_ret_visit_sec_page
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * Order matters: the view is attached before any request, mUser must be read before
     * getStateData uses it, and the listeners exist before states arrive and their cached
     * selection is restored. Paper returns a blank User when none is stored.
     */
    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        mUser = Paper.book().read(Constants.KEY_USER, User())
        onClick()
        setUI()
        presenter.getStateData(mUser)
    }

    /**
     * Refills the text fields from the cached visit. A photo preview is shown only when its cached
     * file still exists on disk, so a deleted file leaves the placeholder.
     */
    private fun setUI() {
        val visitDetails = CacheUtils.getNewVisit()
        val ownerPhoto = CacheUtils.getFileUploader().retailerOwnerPhotoFile
        val shopFront = CacheUtils.getFileUploader().retailerShopFrontFile

        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.tehsil), visitDetails.tehsil, "")
        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.pincode), visitDetails.pincode, "")
        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.market_beat), visitDetails.marketBeatName, "")
        if (ownerPhoto != null && ownerPhoto.exists()) {
            view!!.findViewById<ImageView>(R.id.ivRetailerPhoto).setImageURI(Uri.fromFile(ownerPhoto))
            view!!.findViewById<TextView>(R.id.tvRetailerPhoto).text = ownerPhoto.name
        }
        if (shopFront != null && shopFront.exists()) {
            view!!.findViewById<ImageView>(R.id.ivShopFront).setImageURI(Uri.fromFile(shopFront))
            view!!.findViewById<TextView>(R.id.tvShopFront).text = shopFront.name
        }
        // Restores the outlet type from the cached position that the type_of_outlet listener keeps
        // up to date.
        view!!.findViewById<Spinner>(R.id.type_of_outlet).setSelection(CacheUtils.getTypeOfOutlet())
    }

    /**
     * Both photo pickers pass this fragment's startActivityForResult, so their results come back
     * to onActivityResult below, where the request code tells them apart.
     */
    private fun onClick() {
        view!!.findViewById<RelativeLayout>(R.id.btnNext).setOnClickListener {
            validate(true)
        }
        view!!.findViewById<LinearLayout>(R.id.llRetailerPhoto).setOnClickListener {
            FileUtils.selectOrCaptureImage(requireActivity(), retailerPhoto, ::startActivityForResult)
        }
        view!!.findViewById<LinearLayout>(R.id.llShopFront).setOnClickListener {
            FileUtils.selectOrCaptureImage(requireActivity(), shopFrontPhoto, ::startActivityForResult)
        }
        view!!.findViewById<Spinner>(R.id.type_of_outlet).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Cached so setUI can select the same type when the page is built again.
                    CacheUtils.setTypeOfOutlet(position)
                }
            }
        view!!.findViewById<Spinner>(R.id.state_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Another state than the cached one drops the cached district position.
                    if (position != CacheUtils.getStatePosition()) CacheUtils.setDistrictPosition(0)
                    // Example: cached state is 3 and the user picks 5, so district becomes 0,
                    // state becomes 5 and districts for mStateList[5] are requested. When
                    // setStateSpinner restores the cached 3, the position matches the cache, so
                    // the cached district is kept and reselected once districts load.
                    CacheUtils.setStatePosition(position)
                    // Position 0 never loads districts, and validate treats it as not chosen.
                    if (position > 0) presenter.getDistrictData(mUser, mStateList[position].id)
                }
            }
        view!!.findViewById<Spinner>(R.id.district_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Cached so setDistrictSpinner can reselect this district after a reload.
                    CacheUtils.setDistrictPosition(position)
                }
            }
    }

    /**
     * A cancelled picker gives a result other than RESULT_OK and changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // imageUri feeds the Glide preview and filePath the file name and uploader. A null from
        // imageFromResult ends the method without any message.
        val (imageUri, filePath) = FileUtils.imageFromResult(requireContext(), data!!) ?: return
        val imgFile = File(filePath)

        // Request codes other than the two photo codes are ignored.
        when (requestCode) {

            retailerPhoto -> {
                // R.string.file is the label used when the file name is null.
                AppUtils.checkNullAndSetText(
                    view!!.findViewById(R.id.tvRetailerPhoto), imgFile.name, getString(
                        R.string.file
                    )
                )
                Glide.with(requireActivity()).load(imageUri).into(view!!.findViewById<ImageView>(R.id.ivRetailerPhoto))
                // Stores the path in the shared file uploader under the slot for this code;
                // validate(true) checks that slot and setUI reads it back.
                FileUtils.setToFileUploader(requestCode, filePath)
            }

            shopFrontPhoto -> {
                AppUtils.checkNullAndSetText(
                    view!!.findViewById(R.id.tvShopFront), imgFile.name, getString(
                        R.string.file
                    )
                )
                Glide.with(requireActivity()).load(imageUri).into(view!!.findViewById<ImageView>(R.id.ivShopFront))
                FileUtils.setToFileUploader(requestCode, filePath)
            }
        }

    }

    /**
     * validate true is the Next path: it stops at the first missing state, district, tehsil,
     * pincode, type of outlet or photo. validate false is the back path, which saves whatever is
     * filled in without blocking.
     */
    private fun validate(validate: Boolean) {
        // Fields are written onto this cached visit and stored back only by setNewVisit at the end
        // of each path.
        val visitDetails = CacheUtils.getNewVisit()
        val fileUploader = CacheUtils.getFileUploader()
        // An empty spinner reports -1, so the checks below treat it like position 0.
        val statePosition = view!!.findViewById<Spinner>(R.id.state_spinner).selectedItemPosition
        val districtPosition = view!!.findViewById<Spinner>(R.id.district_spinner).selectedItemPosition
        val tehsil = view!!.findViewById<EditText>(R.id.tehsil).text.toString().trim()
        val pincode = view!!.findViewById<EditText>(R.id.pincode).text.toString().trim()
        val marketBeat = view!!.findViewById<EditText>(R.id.market_beat).text.toString().trim()
        val typeOfOutlet = view!!.findViewById<Spinner>(R.id.type_of_outlet).selectedItem.toString()
        if (validate) {
            AppUtils.hideKeyboard(requireActivity())
            when {
                // Checks run in field order and stop at the first failure. Example: with a state
                // chosen but district still 0, the state is written to visitDetails, the district
                // check shows the error and setNewVisit is never reached.
                statePosition < 1 -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    // Indexes mStateList with the spinner position, which matches because the
                    // adapter was built from this same list.
                    visitDetails.stateId = mStateList[statePosition].id.toString()
                    visitDetails.stateName = mStateList[statePosition].name
                }
            }
            when {
                districtPosition < 1 -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.districtID = mDistrictList[districtPosition].districtId.toString()
                    visitDetails.districtName = mDistrictList[districtPosition].districtName
                }
            }
            when {
                tehsil.isEmpty() -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.tehsil = tehsil
                }
            }
            when {
                pincode.isEmpty() -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.pincode = pincode
                }
            }
            when {
                // Compared case-insensitively with the prompt text, so the outlet spinner's first
                // entry must read exactly this for the check to catch it.
                typeOfOutlet.equals("Type of Outlet*", true) -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.typeofOutlet = typeOfOutlet
                }
            }
            when {
                // Checks only that both photo slots hold a file; whether the files still exist is
                // not checked here.
                fileUploader.retailerOwnerPhotoFile == null || fileUploader.retailerShopFrontFile == null -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
            }

            // Market beat is optional and is stored even when empty.
            visitDetails.marketBeatName = marketBeat

            CacheUtils.setNewVisit(visitDetails)
            // Reached only when every mandatory field passed.
            navigateToNextFragment()
        } else {
            AppUtils.hideKeyboard(requireActivity())
            // Back path: each field overwrites the cache only when it has a real value, so an
            // earlier saved value survives an empty entry. Photos are not handled here because
            // onActivityResult already stored them.
            when {
                statePosition > 0 -> {
                    visitDetails.stateId = mStateList[statePosition].id.toString()
                    visitDetails.stateName = mStateList[statePosition].name
                }
            }
            when {
                districtPosition > 0 -> {
                    visitDetails.districtID = mDistrictList[districtPosition].districtId.toString()
                    visitDetails.districtName = mDistrictList[districtPosition].districtName
                }
            }
            when {
                tehsil.isNotEmpty() -> {
                    visitDetails.tehsil = tehsil
                }
            }
            when {
                pincode.isNotEmpty() -> {
                    visitDetails.pincode = pincode
                }
            }
            when {
                // Leaves the cached type alone when the prompt entry is selected.
                typeOfOutlet.isNotEmpty() && !typeOfOutlet.equals("Type of Outlet*", true) -> {
                    visitDetails.typeofOutlet = typeOfOutlet
                }
            }

            // Unlike the other fields, market beat is overwritten even when empty, so clearing it
            // and going back clears the cached value.
            visitDetails.marketBeatName = marketBeat

            CacheUtils.setNewVisit(visitDetails)
        }
    }

    /**
     * Puts the third page on top with this page as its target under request code 3 and adds the
     * change to the back stack, so Back returns here.
     */
    private fun navigateToNextFragment() {
        val thirdPage = NewUserRelVisitThirdPage()
        (activity as NewUserRelationVisitActivity).addFragment(thirdPage, R.id.container, this, 3)
    }

    /**
     * Called by the host activity through backClick; it saves whatever is filled in and never
     * shows an error.
     */
    override fun onBackClickedSecondFragment() {
        validate(false)
    }

    /**
     * Keeps the list for index lookups, shows the names and selects the cached state, which in
     * turn triggers the state listener.
     */
    override fun setStateSpinner(stateList: ArrayList<State>) {
        mStateList = stateList
        val adapter = ArrayAdapter(mContext!!, R.layout.spinner_item, stateList.map { it.name })
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.state_spinner).adapter = adapter
        view!!.findViewById<Spinner>(R.id.state_spinner).setSelection(CacheUtils.getStatePosition())
    }

    /**
     * Like setStateSpinner, but selects the cached district position, which is 0 after a state
     * change.
     */
    override fun setDistrictSpinner(districtList: ArrayList<District>) {
        mDistrictList = districtList
        val adapter = ArrayAdapter(mContext!!, R.layout.spinner_item, districtList.map { it.districtName })
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.district_spinner).adapter = adapter
        view!!.findViewById<Spinner>(R.id.district_spinner).setSelection(CacheUtils.getDistrictPosition())
    }

    /**
     * Shows server and validation messages as a long toast.
     */
    override fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext!!, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns the context saved in onAttach instead of the fragment's own, and throws if the page
     * is not attached yet.
     */
    override fun getContext(): Context {
        return mContext!!
    }

    /**
     * Shows the message, then finishes the host activity, which ends the whole visit flow.
     */
    override fun navigateToHomeScreen(message: String) {
        showError(message)
        activity?.finish()
    }

    /**
     * Loading and the remaining view callbacks do nothing on this page; an error passed as a
     * resource id shows nothing here.
     */
    override fun showDialog() {
    }

    override fun stopDialog() {
    }

    override fun showError(errorRes: Int) {
    }

    override fun setCodeSpinner(disCodes: ArrayList<DistributorRetailerCode>) {
    }

    override fun finishView() {
    }
}
