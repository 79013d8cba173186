package tfl.com.eicherdsr.ui.relationshipVisit.thirdPage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.desmond.squarecamera.CameraActivity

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
import tfl.com.eicherdsr.utils.PermissionUtils

class NewUserRelVisitThirdPage : BaseFragment(), OnBackEvent, FourthPageView {

    @Inject
    lateinit var mPresenter: FourthPagePresenter
    private val gstPhoto = 3
    private var mContext: Context? = null
    private var mRetailerRelationshipVisit: RetailerRelationshipVisit? = null


    /**
     * The host must be NewUserRelationVisitActivity. Registering here routes its back press to
     * onBackClickedThirdFragment.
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


    override fun initPresenter() {
        mPresenter.onCreate()
        mPresenter.attachView(this)

        // The argument must be a RetailerRelationshipVisit when present, or the cast throws.
        if (arguments != null) mRetailerRelationshipVisit =
            arguments!!.getSerializable("ARG_PARAM1") as RetailerRelationshipVisit

        // Both calls use view!!, so this must run only once the fragment view exists.
        onClick()
        setUI()

    }


    private fun setUI() {
        // Values come from the shared visit cache, not from the fragment arguments, so edits
        // survive moving back and forth between pages.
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
        if (gstNo != null && gstNo.exists()) {
            view!!.findViewById<ImageView>(R.id.ivgst).setImageURI(Uri.fromFile(gstNo))
            view!!.findViewById<TextView>(R.id.tvgst).text = gstNo.name
        }
        // The spinner position comes from CacheUtils.maritalStatus, which the selection listener
        // below keeps in step.
        view!!.findViewById<Spinner>(R.id.marital_status).setSelection(CacheUtils.getMaritalStatus())
    }


    private fun onClick() {


        view!!.findViewById<RelativeLayout>(R.id.btnNext).setOnClickListener {
            validate(true)
        }
        view!!.findViewById<LinearLayout>(R.id.llgst).setOnClickListener {
            selectOrCaptureImage(gstPhoto)
        }
        view!!.findViewById<LinearLayout>(R.id.date_of_birth).setOnClickListener {
            AppUtils.hideKeyboard(mContext as Activity)
            AppUtils.getDate(mContext as Activity, view!!.findViewById(R.id.tv_dob), false)
        }
        view!!.findViewById<Spinner>(R.id.marital_status).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    CacheUtils.setMaritalStatus(position)
                }

            }
    }

    /**
     * Dialog box with options
     *
     * @param imageRequest -- what type of image request ?
     */
    private fun selectOrCaptureImage(imageRequest: Int) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.select_action))
        val pictureDialogItems = arrayOf(
            getString(R.string.select_from_gallery),
            getString(R.string.capture_from_camera)
        )
        builder.setItems(
            pictureDialogItems
        ) { dialog, which ->
            when (which) {
                // The index matches the order of pictureDialogItems, so gallery is 0 and camera is
                // 1.
                0 -> choosePhotoFromGallery(imageRequest)
                1 -> takePhotoFromCamera(imageRequest)
            }
        }
        builder.show()
    }

    /**
     * Go to gallery to get image
     *
     * @param requestCode -- type of image request
     */
    private fun choosePhotoFromGallery(requestCode: Int) {
        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(galleryIntent, requestCode)
    }

    /**
     * Take a photo from camera
     *
     * @param requestCode -- type of image request
     */
    private fun takePhotoFromCamera(requestCode: Int) {

        // On M and above, a missing CAMERA permission only triggers the request. The camera does
        // not open here, so the user has to tap again once it is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!PermissionUtils.isPermissionGranted(requireContext(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.CAMERA),
                    PermissionUtils.REQUEST_CAMERA_PERMISSION)
            } else {
                // Q and above use the system capture intent. Older runtime-permission versions use
                // the square camera screen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
                } else {
                    val intent = Intent(requireContext(), CameraActivity::class.java)
                    startActivityForResult(intent, requestCode)
                }
            }

        } else {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(cameraIntent, requestCode)
        }

    }

    /**
     * Only RESULT_OK continues. Cancelled picks and camera returns leave the stored GST file and
     * the preview unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var imageUri: Uri? = null
        var bitmap: Bitmap? = null
        // A null data URI means the camera returned only a thumbnail Bitmap under the "data"
        // extra. It is turned into a Uri so the compression step below gets one input shape for
        // both sources.
        if (data!!.data == null) {
            bitmap = data.extras?.get("data") as Bitmap
            imageUri = AppUtils.getImageUri(requireContext(), bitmap)
        } else {
            imageUri = data.data
        }
        var filePath: String? = null
        // If compression throws, the image is rebuilt from the Bitmap. That only works for camera
        // thumbnails, because gallery picks leave bitmap null and so end with a null filePath.
        try {
            filePath = FileUtils.compressImage(requireContext(), imageUri.toString())
        } catch (e: Exception) {
            if (bitmap != null)
                filePath = FileUtils.getFilePath(bitmap, requireContext())
        }

        // Without a file path, nothing is shown or stored for this request.
        if (filePath == null) {
            return
        }
        val imgFile = File(filePath)

        when (requestCode) {

            // The request code both selects the branch and is the key passed to
            // FileUtils.setToFileUploader, so gstPhoto must stay the same value the dialog was
            // opened with.
            gstPhoto -> {
                AppUtils.checkNullAndSetText(
                    view!!.findViewById(R.id.tvgst), imgFile.name, getString(
                        R.string.file
                    )
                )
                // The preview loads the picked or captured Uri, while the uploader keeps the
                // compressed file path.
                Glide.with(requireActivity()).load(imageUri).into(view!!.findViewById<ImageView>(R.id.ivgst))
                FileUtils.setToFileUploader(requestCode, filePath)
            }
        }

    }


    /**
     * validate true is the Next path. It stops at the first empty mandatory field (address,
     * contact person number, Aadhaar), but fields checked before it have already been written into
     * visitDetails. validate false is the back path, which saves whatever is filled in without
     * blocking.
     */
    private fun validate(validate: Boolean) {
        val visitDetails = CacheUtils.getNewVisit()
        val gstNoFile = CacheUtils.getFileUploader()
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

            // On Next, the spinner text is saved even when it is still the "Marital Status*"
            // prompt. The back path skips that prompt.
            visitDetails.maritalStatus = maritalStatus
            visitDetails.dateOfBirth = dateOfBirth
            visitDetails.distancefromDis = approxDistance
            visitDetails.retailerName = contactPerson
            visitDetails.strWhatsAppNo = whatsappNo


            // Writing back to CacheUtils is what lets setUI restore these values when the page is
            // shown again.
            CacheUtils.setNewVisit(visitDetails)
            navigateToNextFragment()
        } else {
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
                maritalStatus.isNotEmpty() && !maritalStatus.equals("Marital Status*", true) -> {
                    visitDetails.maritalStatus = maritalStatus
                }
            }
            when {
                dateOfBirth.isNotEmpty() -> {
                    visitDetails.dateOfBirth = dateOfBirth
                }
            }

            // Unlike the checked fields above, these three are always overwritten, even with empty
            // text.
            visitDetails.distancefromDis = approxDistance
            visitDetails.retailerName = contactPerson
            visitDetails.strWhatsAppNo = whatsappNo

            CacheUtils.setNewVisit(visitDetails)
        }
    }

    /**
     * mContext is set in onAttach, so this throws if called before attach.
     */
    fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext!!, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    private fun navigateToNextFragment() {
        val newRetailerVisitForthPage = NewUserRelVisitFourthPage()
        // Add the fragment
        (activity as NewUserRelationVisitActivity).addFragment(newRetailerVisitForthPage,
            R.id.container,
            this,
            4)
    }

    override fun onBackClickedThirdFragment() {
        validate(false)
    }
}
