/*
 * Fourth step of a multi-page new-user relationship visit form, collecting bank account number,
 * bank name, IFSC code, bank city, weekly off days, preferred call time, anniversary date and a
 * cheque photo. setUI fills the fields from the visit cached in CacheUtils. validate writes them
 * back to that cache in one of two modes: strict when Next is pressed, where every mandatory field
 * is required and the submit page is added after, or lenient when Back is pressed, where only
 * non-empty fields are copied. The cheque image comes back through onActivityResult, is shown with
 * Glide and is handed to FileUtils under the chequePhoto request code. onAttach registers this
 * fragment as the activity's back handler, and initPresenter needs the view to exist because it
 * calls requireView.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.fourthPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.File

import javax.inject.Inject

import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.fragments.CheckboxAdapter
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.ui.relationshipVisit.submitPage.NewUserRelVisitSubmitPage
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.FileUtils

class NewUserRelVisitFourthPage : BaseFragment(), OnBackEvent, FourthPageView {
    private var mRetailerRelationshipVisit: RetailerRelationshipVisit? = null
    /**
     * Set in onAttach; showError and the error paths in validate dereference it with !!, so they
     * need the fragment to be attached.
     */
    private var mContext: Context? = null
    private var mCheckboxAdapter: CheckboxAdapter? = null
    /**
     * The same request code is passed to selectOrCaptureImage, matched in onActivityResult and
     * given to setToFileUploader, so all three must use this one value.
     */
    private val chequePhoto = 4

    @Inject
    lateinit var mPresenter: FourthPagePresenter
    override fun getLayoutId(): Int {
        return R.layout.new_user_ret_visit_forth_page
    }

    /**
     * The presenter is created and given this view first. Then the arguments are read, and only
     * after that are listeners bound and fields prefilled, since both steps use requireView.
     */
    override fun initPresenter() {
        mPresenter.onCreate()
        mPresenter.attachView(this)
        if (arguments != null) {
            mRetailerRelationshipVisit = requireArguments().getSerializable("ARG_PARAM1") as RetailerRelationshipVisit
        }

        onClick()
        setUI()
    }

    /**
     * mPresenter is lateinit, so this injection must run before initPresenter reads it, or that
     * access throws.
     */
    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    private fun onClick() {
        // Next runs the strict path; the back handler below runs the lenient one.
        requireView().findViewById<RelativeLayout>(R.id.btnNext).setOnClickListener { validate(isValidated = true) }

        requireView().findViewById<LinearLayout>(R.id.ll_pref_time).setOnClickListener {
            AppUtils.hideKeyboard(mContext as Activity)
            val prefTime = requireView().findViewById<TextView>(R.id.pref_time)
            // The picked time is written into the pref_time TextView, and validate later reads it
            // back from that view's text.
            AppUtils.getTime(mContext as Activity, prefTime)

        }
        requireView().findViewById<LinearLayout>(R.id.date_of_anniversary).setOnClickListener {
            AppUtils.hideKeyboard(mContext as Activity)
            val selectDate = requireView().findViewById<TextView>(R.id.tv_doa)
            AppUtils.getDate(mContext as Activity, selectDate, false)
        }

        requireView().findViewById<LinearLayout>(R.id.llCheque).setOnClickListener {
            // Passing startActivityForResult as a callback makes the picker's result arrive in
            // this fragment's onActivityResult.
            FileUtils.selectOrCaptureImage(requireActivity(), chequePhoto, ::startActivityForResult)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled pickers are ignored, and so is a result from which imageFromResult yields
        // null, so the current preview stays.
        if (resultCode != Activity.RESULT_OK) return
        val (imageUri, filePath) = FileUtils.imageFromResult(requireContext(), data!!) ?: return

        val file = File(filePath)
        if (requestCode == chequePhoto) {
            val tvCheque = requireView().findViewById<TextView>(R.id.tvCheque)
            AppUtils.checkNullAndSetText(tvCheque, file.name, getString(R.string.file))
            Glide.with(requireActivity()).load(imageUri).into(requireView().findViewById<ImageView>(R.id.ivCheque))
            // validate's cheque check reads CacheUtils.getFileUploader().chequePhotoFile, not this
            // preview, so it is the uploader record that the Next path depends on.
            FileUtils.setToFileUploader(requestCode, filePath)
        }
    }

    private fun setUI() {
        // Each field falls back to an empty string when the cached value is null.
        val retRelVisit = CacheUtils.getNewVisit()
        val chequeFile = CacheUtils.getFileUploader().chequePhotoFile
        AppUtils.checkNullAndSetEditText(requireView().findViewById<EditText>(R.id.acc_no), retRelVisit.accountNo, "")
        AppUtils.checkNullAndSetEditText(requireView().findViewById<EditText>(R.id.bank_name), retRelVisit.bankName, "")
        AppUtils.checkNullAndSetEditText(requireView().findViewById<EditText>(R.id.bank_city), retRelVisit.bankCity, "")
        AppUtils.checkNullAndSetEditText(requireView().findViewById<EditText>(R.id.ifsc), retRelVisit.iFSCCode, "")
        AppUtils.checkNullAndSetText(requireView().findViewById<TextView>(R.id.tv_doa), retRelVisit.anniversary, "")
        AppUtils.checkNullAndSetText(requireView().findViewById<TextView>(R.id.pref_time), retRelVisit.preferredCallTime, "")
        // The cheque preview is restored only if the cached file still exists on disk; otherwise
        // the view keeps its layout defaults.
        if (chequeFile != null && chequeFile.exists()) {
            val ivCheque = requireView().findViewById<ImageView>(R.id.ivCheque)
            ivCheque.setImageURI(Uri.fromFile(chequeFile))
            requireView().findViewById<TextView>(R.id.tvCheque).text = chequeFile.name
        }
        requireView().findViewById<RecyclerView>(R.id.rv_weekly_off).layoutManager = (LinearLayoutManager(context))
        // The adapter shows the week_day strings as checkboxes; validate reads the chosen days
        // from CacheUtils.getWeeklyDayOff(), not from this adapter.
        mCheckboxAdapter = CheckboxAdapter(requireActivity(), resources.getStringArray(R.array.week_day), true)
        requireView().findViewById<RecyclerView>(R.id.rv_weekly_off).adapter = (mCheckboxAdapter)
    }

    /**
     * true means Next (all mandatory fields required, then navigate); false means Back (save
     * whatever is filled, no checks, no navigation).
     */
    private fun validate(isValidated: Boolean) {
        val retRelVisit = CacheUtils.getNewVisit()
        val fileUploader = CacheUtils.getFileUploader()
        val etAnniversaryDate = requireView().findViewById<TextView>(R.id.tv_doa).text.trim().toString()
        val etAccountNo = requireView().findViewById<EditText>(R.id.acc_no).text.toString().trim()
        val etBankName = requireView().findViewById<EditText>(R.id.bank_name).text.toString().trim()
        val etIFSCCode = requireView().findViewById<EditText>(R.id.ifsc).text.toString().trim()
        val etBankCity = requireView().findViewById<EditText>(R.id.bank_city).text.toString().trim()
        val etPrefTime = requireView().findViewById<TextView>(R.id.pref_time).text.toString().trim()
        // Joins the map values. For values A and B the loop builds "A, B, ", and the trimmed text
        // ends with "," so the last two characters are cut, giving "A, B". An empty or null map
        // leaves "".
        var selectedWeeklyOff = ""
        val weeklyDayOff = CacheUtils.getWeeklyDayOff()
        if (!weeklyDayOff.isNullOrEmpty()) {
            for ((_, value) in weeklyDayOff) {
                selectedWeeklyOff += "$value, "
            }

            // drop the trailing ", "
            if (selectedWeeklyOff.trim().endsWith(","))
                selectedWeeklyOff = selectedWeeklyOff.substring(0, selectedWeeklyOff.length - 2)
        }

        // The checks run in a fixed order. The first empty field shows the mandatory-fields toast
        // and returns, so setNewVisit and navigation are not reached.
        if (isValidated) {
            AppUtils.hideKeyboard(requireActivity())
            val chequeFile = fileUploader.chequePhotoFile

            when {
                etAccountNo.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.accountNo = etAccountNo
            }

            when {
                etBankName.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.bankName = etBankName
            }

            when {
                etIFSCCode.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.iFSCCode = etIFSCCode
            }

            when {
                etBankCity.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.bankCity = etBankCity
            }

            when {
                selectedWeeklyOff.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.weeklyOffDay = selectedWeeklyOff
            }

            when {
                etPrefTime.isEmpty() -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
                else -> retRelVisit.preferredCallTime = etPrefTime
            }

            when {
                // Only a null cheque file blocks here; the file's existence is not checked on this
                // path.
                chequeFile == null -> {
                    showError(mContext!!.getString(R.string.mandatory_fields))
                    return
                }
            }

            // The anniversary date is optional and is stored even when empty.
            retRelVisit.anniversary = etAnniversaryDate

            CacheUtils.setNewVisit(retRelVisit)
            navigateToNextFragment()
        } else {
            // The back path updates the cache only for fields that are not empty, so clearing a
            // field does not clear its cached value. The cheque is not checked here.
            AppUtils.hideKeyboard(requireActivity())

            when {
                etAnniversaryDate.isNotEmpty() -> retRelVisit.anniversary = etAnniversaryDate
            }

            when {
                etAccountNo.isNotEmpty() -> retRelVisit.accountNo = etAccountNo
            }
            when {
                etBankName.isNotEmpty() -> retRelVisit.bankName = etBankName
            }
            when {
                etIFSCCode.isNotEmpty() -> retRelVisit.iFSCCode = etIFSCCode
            }
            when {
                etBankCity.isNotEmpty() -> retRelVisit.bankCity = etBankCity
            }

            when {
                selectedWeeklyOff.isNotEmpty() -> retRelVisit.weeklyOffDay = selectedWeeklyOff
            }
            when {
                etPrefTime.isNotEmpty() -> retRelVisit.preferredCallTime = etPrefTime
            }

            CacheUtils.setNewVisit(retRelVisit)
        }
    }

    /**
     * Shows the message as a long toast; it needs mContext to be set.
     */
    fun showError(serverErrorMsg: String) {
        Toast.makeText(mContext!!, serverErrorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Assumes the host activity is NewUserRelationVisitActivity and adds the submit page into
     * R.id.container.
     */
    private fun navigateToNextFragment() {
        (activity as NewUserRelationVisitActivity).addFragment(NewUserRelVisitSubmitPage(), R.id.container, this@NewUserRelVisitFourthPage, 4)
    }

    /**
     * The activity's backClick is pointed at this fragment, which routes back presses to
     * onBackClickedFourthFragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as NewUserRelationVisitActivity).backClick = this
        mContext = context
    }

    /**
     * Leaving backwards saves partial input through the lenient path, so setUI can prefill it when
     * the page is shown again.
     */
    override fun onBackClickedFourthFragment() {
        validate(isValidated = false)
    }
}
