/*
 * Collects a new retailer visit's address, contact number, Aadhaar number, date of birth, marital
 * status and GST image. Fields are prefilled from the visit cached in CacheUtils and written back
 * to it. initPresenter attaches the presenter, reads the visit argument, wires the listeners and
 * fills the form. Next runs validate(true), which requires three fields, saves the visit and adds
 * the fourth page. The host activity's back event runs validate(false), which saves whatever is
 * filled without checks. The GST image returns through onActivityResult under request code
 * gstPhoto.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.thirdPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import java.io.File

import javax.inject.Inject

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.FourthPagePresenter
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.FourthPageView
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.FileUtils

class NewUserRelVisitThirdPage : BaseFragment(), OnBackEvent, FourthPageView {

    @Inject
    lateinit var mPresenter: FourthPagePresenter
    /**
     * Request code passed to FileUtils.selectOrCaptureImage and matched again in onActivityResult.
     */
    private val gstPhoto = 3
    private var mContext: Context? = null
    private var mRetailerRelationshipVisit: RetailerRelationshipVisit? = null


    /**
     * Registers this page as the host's backClick so back presses reach
     * onBackClickedThirdFragment; the cast throws if the host is any other activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as NewUserRelationVisitActivity).backClick = this
        mContext = context
    }

    override fun getLayoutId(): Int {
        return R.layout.new_user_ret_third_page
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }


    /**
     * onClick and setUI both dereference view!!, so this must run after the fragment view exists,
     * or it throws.
     */
    override fun initPresenter() {
        mPresenter.onCreate()
        mPresenter.attachView(this)

        // The cast throws if the bundle has no "ARG_PARAM1" entry or holds another type.
        if (arguments != null) mRetailerRelationshipVisit =
            arguments!!.getSerializable("ARG_PARAM1") as RetailerRelationshipVisit

        onClick()
        setUI()

    }


    /**
     * Fills the form from the cached visit; an empty string is passed as the fallback for every
     * field.
     */
    private fun setUI() {
        val visitDetails = CacheUtils.getNewVisit()
        val gstNo = CacheUtils.getFileUploader().gstNoFile

        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.complete_address), visitDetails.address, "")
        AppUtils.checkNullAndSetEditText(
            view!!.findViewById(R.id.approx_distance),
            visitDetails.distancefromDis,
            ""
        )
        AppUtils.checkNullAndSetEditText(
            view!!.findViewById(R.id.contact_person_no),
            visitDetails.alternateMobileNo,
            ""
        )
        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.whatsapp_no), visitDetails.strWhatsAppNo, "")
        AppUtils.checkNullAndSetEditText(view!!.findViewById(R.id.adhar_no), visitDetails.adhaarNo, "")
        AppUtils.checkNullAndSetText(view!!.findViewById(R.id.tv_dob), visitDetails.dateOfBirth, "")
        // The image and name are shown only if the cached GST file still exists, so a stale path
        // leaves the default image in place.
        if (gstNo != null && gstNo.exists()) {
            view!!.findViewById<ImageView>(R.id.ivgst).setImageURI(Uri.fromFile(gstNo))
            view!!.findViewById<TextView>(R.id.tvgst).text = gstNo.name
        }
        // Restores the spinner index saved by onItemSelected, so the choice survives returning to
        // this page.
        view!!.findViewById<Spinner>(R.id.marital_status).setSelection(CacheUtils.getMaritalStatus())
    }


    private fun onClick() {


        view!!.findViewById<RelativeLayout>(R.id.btnNext).setOnClickListener {
            validate(true)
        }
        view!!.findViewById<LinearLayout>(R.id.llgst).setOnClickListener {
            // Passing ::startActivityForResult routes the result back to this fragment's
            // onActivityResult with request code 3.
            FileUtils.selectOrCaptureImage(requireActivity(), gstPhoto, ::startActivityForResult)
        }
        view!!.findViewById<LinearLayout>(R.id.date_of_birth).setOnClickListener {
            AppUtils.hideKeyboard(mContext as Activity)
            // The picked date is written into tv_dob, which validate later reads as the date of
            // birth.
            AppUtils.getDate(mContext as Activity, view!!.findViewById(R.id.tv_dob), false)
        }
        view!!.findViewById<Spinner>(R.id.marital_status).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    // Only the position is cached; validate separately stores the selected item's
                    // text on the visit.
                    CacheUtils.setMaritalStatus(position)
                }

            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A null result from imageFromResult ends handling, leaving the current image and name
        // unchanged.
        val (imageUri, filePath) = FileUtils.imageFromResult(requireContext(), data!!) ?: return
        val imgFile = File(filePath)

        when (requestCode) {

            gstPhoto -> {
                AppUtils.checkNullAndSetText(
                    view!!.findViewById(R.id.tvgst), imgFile.name, getString(
                        R.string.file
                    )
                )
                Glide.with(requireActivity()).load(imageUri).into(view!!.findViewById<ImageView>(R.id.ivgst))
                // Hands the path to FileUtils under the same request code, the store setUI reads
                // gstNoFile from when the page is shown again.
                FileUtils.setToFileUploader(requestCode, filePath)
            }
        }

    }


    /**
     * With validate true, the mandatory fields are enforced and the page moves forward. With
     * false, the visit is saved as a draft, and cached values are kept for most fields the user
     * left blank.
     */
    private fun validate(validate: Boolean) {
        val visitDetails = CacheUtils.getNewVisit()
        val address = view!!.findViewById<EditText>(R.id.complete_address).text.trim().toString()
        val maritalStatus = view!!.findViewById<Spinner>(R.id.marital_status).selectedItem.toString()
        val approxDistance = view!!.findViewById<EditText>(R.id.approx_distance).text.toString().trim()
        val contactPerson = view!!.findViewById<EditText>(R.id.contact_person).text.toString().trim()
        val contactPersonMobile = view!!.findViewById<EditText>(R.id.contact_person_no).text.toString().trim()
        val whatsappNo = view!!.findViewById<EditText>(R.id.whatsapp_no).text.toString().trim()
        val adharNo = view!!.findViewById<EditText>(R.id.adhar_no).text.toString().trim()
        val dateOfBirth = view!!.findViewById<TextView>(R.id.tv_dob).text.toString().trim()
        if (validate) {
            AppUtils.hideKeyboard(requireActivity())
            // Checks run in the order address, contact mobile, Aadhaar; the first empty one shows
            // one toast and returns before setNewVisit, so nothing is saved and navigation does
            // not happen.
            when {
                address.isEmpty() -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.address = address
                }
            }
            when {
                contactPersonMobile.isEmpty() -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.alternateMobileNo = contactPersonMobile
                }
            }
            when {
                adharNo.isEmpty() -> {
                    showError(getString(R.string.mandatory_fields))
                    return
                }
                else -> {
                    visitDetails.adhaarNo = adharNo
                }
            }

            // Once the three checks pass, these fields are copied as they are, even if empty. The
            // spinner's placeholder text can be stored as the marital status.
            visitDetails.maritalStatus = maritalStatus
            visitDetails.dateOfBirth = dateOfBirth
            visitDetails.distancefromDis = approxDistance
            visitDetails.retailerName = contactPerson
            visitDetails.strWhatsAppNo = whatsappNo


            // The visit is saved before the fourth page is added, so that page can read the
            // updated cache.
            CacheUtils.setNewVisit(visitDetails)
            navigateToNextFragment()
        } else {
            // Draft save on back: address, mobile, Aadhaar and date only replace cached values
            // when non-empty. For example, clearing the address and pressing back keeps the
            // previously cached address.
            AppUtils.hideKeyboard(requireActivity())
            when {
                address.isNotEmpty() -> {
                    visitDetails.address = address
                }
            }
            when {
                contactPersonMobile.isNotEmpty() -> {
                    visitDetails.alternateMobileNo = contactPersonMobile
                }
            }

            when {
                adharNo.isNotEmpty() -> {
                    visitDetails.adhaarNo = adharNo
                }
            }

            when {
                // Skips the placeholder item, compared ignoring case, so it never overwrites a
                // real cached status.
                maritalStatus.isNotEmpty() && !maritalStatus.equals("Marital Status*", true) -> {
                    visitDetails.maritalStatus = maritalStatus
                }
            }
            when {
                dateOfBirth.isNotEmpty() -> {
                    visitDetails.dateOfBirth = dateOfBirth
                }
            }

            // These three are written even when empty, so clearing the distance field does erase
            // the cached distance.
            visitDetails.distancefromDis = approxDistance
            visitDetails.retailerName = contactPerson
            visitDetails.strWhatsAppNo = whatsappNo

            CacheUtils.setNewVisit(visitDetails)
        }
    }

    fun showError(serverErrorMsg: String) {
        // mContext is set in onAttach; calling this before attach throws.
        Toast.makeText(mContext!!, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    private fun navigateToNextFragment() {
        // A fresh fourth page is created on each Next press; this fragment, the container id and 4
        // are passed to the activity's addFragment extension.
        val newRetailerVisitForthPage = NewUserRelVisitFourthPage()
        // Add the fragment
        (activity as NewUserRelationVisitActivity).addFragment(newRetailerVisitForthPage,
            R.id.container,
            this,
            4)
    }

    /**
     * Back does not validate; it only saves the current input so it is restored when the page is
     * reopened.
     */
    override fun onBackClickedThirdFragment() {
        validate(false)
    }
}
