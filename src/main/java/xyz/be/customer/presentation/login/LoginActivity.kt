/*
 * Hosts the login screens in one container, which switches between the phone-login, signup-form
 * and social-link-phone fragments. Fragments call back into the public methods to submit a phone
 * number or change screen. A submitted number is tracked under a new login session id and passed
 * to LoginViewModel. The activity observes the view model's OTP result and error streams and opens
 * either the Flutter PIN screen or the OTP confirmation activity. Results from those screens
 * return through onActivityResult, which shows a toast after a PIN update and forwards every
 * result to the hosted fragments.
 */
package xyz.be.customer.presentation.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.AppEnvironment
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.Constants
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.datastructure.OTPConfig
import xyz.be.customer.datastructure.enums.OTPScreenType
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.otpconfirm.OTPConfirmActivity
import xyz.be.customer.presentation.login.linkphone.SocialLinkPhoneFragment
import xyz.be.customer.presentation.login.newlogin.NewLoginFragment
import xyz.be.customer.presentation.login.signform.SignupFormFragment
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.ToastData

class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Clearing the task makes login the root of a new task, so Back cannot return to earlier
         * screens. Extras from data are added after "new_login", so a "new_login" key inside data
         * overrides the isNewLogin argument.
         */
        fun start(activity: Activity, isNewLogin: Boolean, data: Bundle?) {
            val loginIntent = Intent(activity, LoginActivity::class.java)
            loginIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("new_login", isNewLogin)
            data?.let { loginIntent.putExtras(it) }
            activity.startActivity(loginIntent)
        }
    }

    /**
     * Koin supplies this lazily through the viewModel delegate, scoped to this activity.
     */
    private val viewModel: LoginViewModel by viewModel()

    /**
     * The toast is placed at the top, offset by 80 dp converted to pixels for the screen density,
     * and closes itself.
     */
    private fun showPasswordUpdatedToast() {
        ToastAlert.create(
            this,
            window.decorView.rootView,
            ToastData.ToastBuilder.create(2L).setMessageText(getString(R.string.update_password_please_login_again)).setLeftIconRes(R.drawable.ic_tick)
                .setBackgroundTint(
                    resources.getColor(R.color.mint)
                )
                .setAutoClose(true)
                .build()
        ).setBottomMargin(Utils.dpToPx(this, 80)).setGravity(Gravity.TOP).show()
    }

    private fun initViewModel() {
        viewModel.fetchCountryPhoneCodes()
    }

    /**
     * This defaults to false, so an intent without the flag opens the signup form.
     */
    private fun isNewLoginIntent() = intent.getBooleanExtra("new_login", false)

    /**
     * The session id joins the number and the current millis, so phone "5551234" at time 1000
     * gives "5551234_1000". It is stored before tracking so the event reads it back, with an empty
     * string if the getter returns null.
     */
    fun submitPhoneNumber(phoneNumber: String, countryCode: String, term: String) {
        val timeStamp = System.currentTimeMillis()
        SplashInitActivity.loginSessionId = "${phoneNumber}_$timeStamp"
        BeAppTracking.trackEvent(
            "submit_phone_number", mapOf(
                "login_session_id" to (SplashInitActivity.loginSessionId ?: ""),
                "app_version" to AppEnvironment.appVersionName,
                "user_type" to "customer",
                "device_name" to AppEnvironment.deviceModelName,
                "phone_system_version" to "Android ${Build.VERSION.RELEASE}",
                "phone_number" to phoneNumber,
                "timestamp" to timeStamp.toString(),
            )
        )
        viewModel.generateLoginOTP(phoneNumber, countryCode, MyApplication.getInstance().getDeviceToken(), Utils.getAppSource(this), term)
    }

    /**
     * The default slides in from the right; passing false uses the left-hand animations instead.
     */
    fun showNewLoginFragment(fromRight: Boolean = true) {
        val ft = supportFragmentManager.beginTransaction()
        if (fromRight) ft.setCustomAnimations(
            R.anim.right_in, R.anim.right_out
        )
        else ft.setCustomAnimations(R.anim.left_in, R.anim.left_out)
        // replace removes whatever fragment is in the container, so only one login screen is shown
        // at a time.
        ft.replace(R.id.container, NewLoginFragment.newInstance())
        ft.commit()
    }

    fun showSignupForm() {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.right_in, R.anim.right_out)
        ft.replace(R.id.container, SignupFormFragment.createInstance())
        ft.commit()
    }


    fun showSocialLinkPhone() {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.right_in, R.anim.right_out)
        ft.replace(R.id.container, SocialLinkPhoneFragment.newInstance())
        ft.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQ_VERIFY_OTP || requestCode == Constants.REQ_LOGIN_BY_PIN) {
                // The toast needs all of these: an OK result, one of the two request codes, and
                // update_pin_success set to true. Null data counts as false.
                if (data?.getBooleanExtra("update_pin_success", false) == true) {
                    showPasswordUpdatedToast()
                }
            }
        }
        // Every result is forwarded to every fragment, whatever its code, so fragments see results
        // for requests started through the activity.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    // Users with a PIN log in through the Flutter PIN screen, others confirm by OTP.
    private fun launchOtpFlow(phone: String, cc: String, otp: OTPConfig, provider: String) {
        // On the PIN path the config travels in a bundle, and the early return means no OTP
        // activity starts.
        if (otp.isPinAvailable()) {
            val bundleOtpConfig = Bundle()
            bundleOtpConfig.putParcelable("otp_config", otp)
            FlutterContainerActivity.startForResult(
                "loginByPin",
                this,
                Constants.REQ_LOGIN_BY_PIN,
                HomeUtil.buildLoginParams(phone, cc, 1, 1),
                bundleOtpConfig
            )
            AppData.setDimmed(true)
            return
        }
        val intent = Intent(this, OTPConfirmActivity::class.java)
        // The extras that started this activity are copied first, so the keys put after them take
        // precedence.
        this.intent?.extras?.let { intent.putExtras(it) }
        intent.putExtra("signup_by", "email")
        intent.putExtra("email", phone)
        intent.putExtra("country_code", cc)
        intent.putExtra("show_timer", 1)
        intent.putExtra("linked_wallet", 0)
        intent.putExtra("otp_length", "4")
        intent.putExtra("otp_config", otp)
        intent.putExtra("provider_signin", provider)

        // The screen type comes from whichever fragment fills the container at this moment. Under
        // the signup form no screen_type is set.
        when (supportFragmentManager.findFragmentById(R.id.container)) {
            is NewLoginFragment -> {
                intent.putExtra("screen_type", OTPScreenType.LOGIN)
            }
            is SocialLinkPhoneFragment -> {
                intent.putExtra("screen_type", OTPScreenType.LOGIN_SOCIAL)
            }
        }

        // The request code lets onActivityResult recognise a return from this screen.
        startActivityForResult(intent, Constants.REQ_VERIFY_OTP)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun observeViewModel() {
        viewModel.let {
            // Every otpResult emission starts a new PIN or OTP flow.
            observeEventWith(it.otpResultLiveData) { otpResult ->
                launchOtpFlow(otpResult.phoneNumber, otpResult.countryCode, otpResult.config, otpResult.provider)
            }
            observeEventWith(it.errorMessageLiveData) {
                // An empty message falls back to the generic retry text.
                if (it.isEmpty()) DialogPopup.showMessageDialog(this, getString(R.string.some_error_occured_try_again)) else
                    DialogPopup.showMessageDialog(this, it)
            }
            observeEventWith(it.limitErrorMessageLiveData) {
                // The dialog has an empty title and a callback that does nothing.
                BuilderDialog.createConfirmDialog(this, false, "", it, null, null).show()
            }

            observeEventWith(it.genericErrorLiveData) {
                // The emitted value is ignored, and the connection-lost text is always shown.
                DialogPopup.showMessageDialog(this, Utils.getString(R.string.connection_lost_please_try_again))
            }
        }
    }

    private fun setTransparentStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.apply {
            // Layout-fullscreen lets content draw under the now transparent status bar. The light
            // flag requests dark status bar icons.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setTransparentStatusBar()
        // Observers are attached before initialize runs, so they are in place for anything
        // initialize publishes.
        observeViewModel()
        initViewModel()
        // On a first launch the fragment is chosen from the intent flag; on recreation the
        // restored fragment is kept.
        if (savedInstanceState == null) {
            if (isNewLoginIntent()) showNewLoginFragment()
            else showSignupForm()
        }
    }
}
