/*
 * The fragment is the second page of an existing-user relationship visit. It fills its date, time,
 * language, weekly-off and RLP fields from the cached new-visit record and writes the user's edits
 * back into that cache. The Next button runs validate(true), which checks the mandatory fields,
 * saves them and adds the submit page. A back press routed from the host activity runs
 * validate(false), which saves without checking. setUI and the click handlers dereference
 * mContext, which onAttach sets.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.existing_relatiojnship_visit_sec_page.*

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.extensions.addFragment
import tfl.com.eicherdsr.fragment.BaseFragment
import tfl.com.eicherdsr.fragments.CheckboxAdapter
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipVisitView
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment
import tfl.com.eicherdsr.ui.relationshipVisit.OnBackEvent
import tfl.com.eicherdsr.utils.AppUtils
import tfl.com.eicherdsr.utils.CacheUtils

class ExistingSecPageFragment : BaseFragment(), OnBackEvent, ExistingUserRelationshipVisitView {

    /**
     * Lateinit and filled by initDagger, so injection has to happen before initPresenter touches
     * it.
     */
    @Inject
    lateinit var presenter: ExistingUserRelationshipPresenter
    private var mPrefDayOfCall: CheckboxAdapter? = null
    private var mGeoCode = ""
    private var mGeoAddress = ""
    /**
     * Read from Paper in initPresenter, falling back to a fresh User() when nothing is stored
     * under KEY_USER.
     */
    lateinit var mUser: User
    /**
     * Set in onAttach; getContext unwraps it with !!, so any call before attach throws a
     * NullPointerException.
     */
    private var mContext: Context? = null


    override fun getLayoutId(): Int {
        return R.layout.existing_relatiojnship_visit_sec_page
    }
    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * The view is attached and the user loaded before setUI, and listeners are wired only after
     * the fields hold their cached values.
     */
    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        mUser = Paper.book().read(Constants.KEY_USER, User())
        setUI()
        onClick()

    }

    private fun onClick() {
        // Saving and moving to the submit page both happen only if every mandatory check passes.
        btnNext.setOnClickListener {
            validate(true)
        }
        hfr_enrolment_layout.setOnClickListener {
            // The stored context is cast to Activity here, which throws if the host is not an
            // Activity.
            AppUtils.hideKeyboard(mContext as Activity)
            AppUtils.getDate(mContext as Activity, hfr_enrolment_date, false)
        }
        ll_pref_time.setOnClickListener {
            AppUtils.hideKeyboard(mContext as Activity)
            AppUtils.getTime(mContext as Activity, pref_time)
        }
    }

    private lateinit var mWeeklyAdapter: CheckboxAdapter
    private fun setUI() {
        // Restores earlier entries, so returning to this page shows what was saved by a previous
        // Next or back press.
        CacheUtils.getNewVisit().apply {
            AppUtils.checkNullAndSetText(hfr_enrolment_date, strHFREnrolment, "")
            AppUtils.checkNullAndSetText(pref_time, preferredCallTime, "")
            AppUtils.checkNullAndSetEditText(pre_lang_1, prefLanguage1, "")
            AppUtils.checkNullAndSetText(pre_lang_2, prefLanguage2, "")
            rv_weekly_off.layoutManager = LinearLayoutManager(mContext!!)
            // The weekly-off list is rebuilt from the week_day string array each time setUI runs.
            mWeeklyAdapter = CheckboxAdapter(mContext!! as Activity,
                resources.getStringArray(R.array.week_day), true)
            rv_weekly_off.adapter = mWeeklyAdapter
            // A stored RLP status of 1 checks yes and any other value checks no, so one of the two
            // buttons is always checked after setUI.
            if(CacheUtils.getRLPStatus() == 1){
                rlp_yes.isChecked = true
            }else{
                rlp_no.isChecked = true
            }
        }


    }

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

    override fun finishView() {

    }

    override fun getContext(): Context {
        return mContext!!
    }

    override fun showDialog() {

    }

    override fun stopDialog() {

    }

    /**
     * Shows the message as a toast and then closes the host activity.
     */
    override fun navigateToHomeScreen(message: String) {
        showError(message)
        activity?.finish()
    }

    /**
     * When validate is true, the first empty mandatory field shows the message and returns before
     * anything is saved. When false, the values are saved as they are.
     */
    private fun validate(validate:Boolean) {
        val preferredCallDay: String
        val hfrEnrolmentDate = hfr_enrolment_date.text.trim()
        val weeklyDayOff = CacheUtils.getWeeklyDayOff()
        val callingFrequency = calling_frequency.selectedItem as String
        val prefTime = pref_time.text.trim()
        val prefLang1 = pre_lang_1.text.trim()
        val prefLang2 = pre_lang_2.text.trim()
        // Stays null when no agreement button is checked; agreement_no maps to the "na" string,
        // not "no".
        var rlpStatus: String? = null
        var selectedWeeklyOff = ""
        when(agreement_radio_grp.checkedRadioButtonId){
            R.id.agreement_yes -> rlpStatus =  getString(R.string.yes)
            R.id.agreement_no -> rlpStatus =  getString(R.string.na)
        }
        var rlpRegisteredStatus: String? = null
        when(rlp_radio_group.checkedRadioButtonId){
            R.id.rlp_no -> rlpRegisteredStatus = getString(R.string.no)
            R.id.rlp_yes -> rlpRegisteredStatus = getString(R.string.yes)
        }

        // Joins the weekly-off values with ", " and then drops the trailing comma. For example,
        // "Mon" and "Tue" become "Mon, Tue, ", then "Mon, Tue". With no days, selectedWeeklyOff
        // stays empty and fails the mandatory check.
        if (!weeklyDayOff.isNullOrEmpty()) {
            // Only the map values are joined, in the map's iteration order.
            for ((_, value) in weeklyDayOff.entries) {
                selectedWeeklyOff += "$value, "
            }
            //to remove last comma(,) from the selectedWeeklyOff
            if (selectedWeeklyOff.trim().endsWith(",")) {
                selectedWeeklyOff = selectedWeeklyOff.trim()
                selectedWeeklyOff = selectedWeeklyOff.substring(0, selectedWeeklyOff.length - 1)
            }
        }

        if (validate){
            if (hfrEnrolmentDate.isBlank()) {
                showError(getString(R.string.mandatory_fields))
                return
            }
            if (selectedWeeklyOff.isEmpty()) {
                showError(getString(R.string.mandatory_fields))
                return
            }
            val frequencySelectedItem = callingFrequency.trim()
            // The spinner's placeholder text is matched literally; every other item counts as a
            // choice.
            if (frequencySelectedItem == "Calling Frequency*") {
                showError(getString(R.string.mandatory_fields))
                return
            }
            if(prefTime.isBlank()){
                showError(getString(R.string.mandatory_fields))
                return
            }
            if(prefLang1.isBlank()){
                showError(getString(R.string.mandatory_fields))
                return
            }
            // Null when neither RLP button is checked.
            if(rlpRegisteredStatus.isNullOrBlank()){
                showError(getString(R.string.mandatory_fields))
                return
            }
            if(rlpStatus.isNullOrBlank()){
                showError(getString(R.string.mandatory_fields))
                return
            }

        }
        // In both validating and non-validating runs, preferredCallDay is stored as an empty
        // string.
        preferredCallDay = ""
        // The cached visit is changed in place and handed back to setNewVisit; fields not assigned
        // here keep their earlier values.
        CacheUtils.getNewVisit().apply {
            CacheUtils.setNewVisit(this.apply {
                strHFREnrolment = hfrEnrolmentDate.toString()
                strRLPEnrolment = rlpStatus
                preferredCallTime = prefTime.toString()
                // The this. prefix is needed because the local val of the same name shadows the
                // property.
                this.preferredCallDay = preferredCallDay
                prefLanguage1 = prefLang1.toString()
                prefLanguage2 = prefLang2.toString()
                weeklyOffDay = selectedWeeklyOff
                callFreq = callingFrequency
                strRLPRegistered = rlpRegisteredStatus
            })
        }
        // The back path stops after saving, so it stays on the back navigation without opening the
        // submit page.
        if(validate){
            navigateToNextFragment()
        }
    }

    private fun navigateToNextFragment() {
        val submitFragment = ExistingSubmitFragment()
        (activity as ExistingUserRelationshipUserVisit).addFragment(submitFragment, R.id.container,
            this, 2)

    }

    override fun onBackClickedSecondFragment() {
        // Partial input is kept without checks, so setUI can show it again when the user comes
        // back.
        validate(false)
    }

}
