/*
 * Collects a mobile number, checks it locally and asks the presenter to send an OTP. The presenter
 * then calls back into showOTPDialog, whose Proceed button hands the typed code back for
 * verification. Network results return as calls to this activity's dialog and toast methods.
 * initDagger must run before initPresenter, which reads the lateinit presenter and would throw if
 * it were unset.
 */
package tfl.com.eicherdsr.ui.forgotPassword

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.MenuItem
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_forgot_password.*

import tfl.com.eicherdsr.EicherEGLApplication
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.activity.BaseActivity
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.utils.AppUtils

class ForgotPasswordActivity :  BaseActivity() , ForgotPasswordView {
    /**
     * Set by mApplicationComponent.inject in initDagger; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: ForgotPasswordPresenter


    override fun initDagger() {
        mApplicationComponent.inject(this)

    }

    /**
     * The view is attached first so that every later presenter callback has a target; after that
     * come the up arrow and the send button.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClick()
    }

    override fun showDialog() {
        EicherEGLApplication.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        EicherEGLApplication.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
       return this
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_forgot_password
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClick() {
        btnSendOtp.setOnClickListener(){ sendOTP() }

    }

    /**
     * An empty number, or one rejected by AppUtils.isValidMobileNo, stops here with a toast and
     * sends no request. Otherwise the trimmed value goes out in a new User, so " 9876543210 " is
     * sent as "9876543210".
     */
    private fun sendOTP() {

       val mobileNo =  etMobileNumber.text.toString().trim()
        if(mobileNo.isEmpty()){
            showError(R.string.enter_mobile_no)
            return
        } else {
            if(!AppUtils.isValidMobileNo(mobileNo)){
                showError(R.string.enter_valid_mobile_no)
                return
            }
        }
         var userData = User()
        userData.mobileNo1 = mobileNo

        AppUtils.hideKeyboard(this)

        presenter.sendOTP(userData)

    }

    /**
     * A resultCode of 1, which the presenter passes only after a successful verification, closes
     * the screen when OK is pressed; any other code only closes the alert.
     */
    override fun showAlertDialog(message: String?,resultCode:Int) {
        val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
        builder.setPositiveButton("OK") { dialog, which ->
            if(resultCode==1){
                dialog.cancel()
                finish()
            } else {
                dialog.cancel()
            }

        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Each call builds a fresh dialog that cannot be cancelled by tapping outside it. Pressing
     * Proceed closes the current dialog, so the presenter calls this again after a failed check.
     */
    override fun showOTPDialog(userData: User) {

        val builder = AlertDialog.Builder(this)
        val etOTP = EditText(this)
        etOTP.hint = "Enter OTP"
        etOTP.maxLines = 1
        etOTP.inputType = InputType.TYPE_CLASS_NUMBER
        val frameLayout = FrameLayout(this)
        frameLayout.setPaddingRelative(45, 15, 45, 0)
        builder.setTitle("OTP Verification")
        frameLayout.addView(etOTP)
        builder.setView(frameLayout)

        builder.setPositiveButton("Proceed") { dialogInterface, i ->
            val otp = etOTP.text.toString().trim()
            if(otp.isNotEmpty()){
                // Hide Softkeyboard
                AppUtils.hideKeyboard(this)
                // Sent as typed, so leading zeros are kept.
                userData.otp = otp
                presenter.verifyOTP(userData, dialogInterface)

            } else {
                // An empty code reopens the dialog with the same User instead of calling the
                // presenter.
                showError(R.string.please_enter_otp)
                showOTPDialog(userData)
            }
        }
        builder.setNeutralButton("Cancel") { dialog, which -> dialog.dismiss() }
        builder.setCancelable(false)
        builder.show()
    }

}
