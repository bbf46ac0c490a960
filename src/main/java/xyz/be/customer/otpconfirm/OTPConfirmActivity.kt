/*
 * Runs the one-time-code confirmation screen. It reads the phone number, country code, OTP config,
 * provider name and flow flags from the launching intent. The code is filled into the pin input
 * either by typing or from an SMS caught through the SMS Retriever, then sent to
 * OTPConfirmViewModel for verification. The view model's streams drive the UI: resend results
 * restart the resend countdown, limit and error results lock the input behind a wait timer, and a
 * login result ends the screen with a pin token, pin creation or RESULT_OK. The resend countdown
 * state (countDownSeconds, countDownRunnable, handler) is shared by startCountDown and
 * tickResendText, and onDestroy must clear it along with the lock timer and the receiver that
 * onCreate registers.
 */
package xyz.be.customer.otpconfirm

import android.graphics.Typeface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.core.tracking.trackEventOnTracker2
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.SmsReceiver
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.datastructure.OTPConfig
import xyz.be.customer.datastructure.enums.OTPScreenType
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.platform.tracking.trackOtpResend
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.AndroidUtils
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil
import xyz.be.customer.v3.widgets.beInputPin
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.utils.Once

/**
 * onCreate attaches observeViewModel before calling resendOtp, so the response to the startup
 * request reaches observers that are already in place.
 */
class OTPConfirmActivity : AppCompatActivity() {

    private lateinit var inputPin: beInputPin
    private var tvOtpNumber: TextView? = null
    /**
     * Seconds left on the resend countdown. For a start of 30, the label shows (00:30) down to
     * (00:01), then enables on the next tick.
     */
    private var countDownSeconds = 30
    /**
     * Created with the activity on the main thread, so the runnables it posts can update views
     * directly.
     */
    private val handler = Handler()
    /**
     * Holds the latest countdown runnable; it reposts itself each second and is removed in
     * onDestroy.
     */
    private var countDownRunnable: Runnable? = null
    /**
     * The lock timer built by countDownTimerIncorrect; onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var resendCodeView: TextView? = null
    /**
     * Taken from the "otp_config" extra. When it is absent, onCreate starts no countdown and limit
     * results only hide the resend button.
     */
    private var otpConfig: OTPConfig? = null
    private var isForgotPin: Boolean = false
    private var screenType: OTPScreenType? = null
    private var linkedWalletMessage = ""
    private var email = ""
    private var countryCode = ""
    /**
     * An empty value selects the default SMS wording, "provider_signin" marks a provider failure,
     * and any other value is a provider name placed into the texts.
     */
    private var providerSignin = ""

    private val viewModel: OTPConfirmViewModel by viewModel()

    /**
     * Receives codes delivered by the SMS Retriever broadcast and replaces any typed digits with
     * the received code; timeouts are ignored.
     */
    private val smsReceiver = SmsReceiver(object : SmsReceiver.OPTReceived {
        override fun onTimeout() {}
        override fun onOtpReceived(otp: String) {
            // Set before setPin, so the mark is already in place for any submit that the filled
            // pin leads to.
            autoFillOnce = Once(Unit)
            inputPin.clearPin()
            inputPin.setPin(otp)
        }
    })

    /**
     * Holds null until an SMS code arrives, so manual entries are tracked as not auto-submitted.
     */
    private var autoFillOnce: Once<Unit?> = Once(null)
    /**
     * onResume checks it through take() to gate trackScreenView, while the other screen events
     * there are logged on every resume.
     */
    private val screenViewOnce = Once(Unit)

    /**
     * Picks the same resend label as onCreate: the default text when there is no provider or the
     * failure marker, otherwise the provider text formatted with the provider name. Needs
     * resendCodeView to be found already, which onCreate does before any call here.
     */
    private fun startResendCountDown(second: Int) {
        var resendText: String
        if (providerSignin.isEmpty() || providerSignin == "provider_signin") {
            resendText = getString(R.string.resend_code)
        } else {
            val msg = getString(R.string.resend_code_via_provider)
            resendText = String.format(msg, providerSignin)
        }
        startCountDown(second, resendCodeView!!, resendText, null)
    }

    /**
     * Posts the first tick at once rather than after a second, so the button turns grey and
     * disabled straight away.
     */
    private fun startCountDown(second: Int, targetView: TextView, resendText: String, callback: ICountDown?) {
        countDownSeconds = second
        countDownRunnable?.let { handler.removeCallbacks(it) }
        countDownRunnable = Runnable { tickResendText(targetView, resendText, callback) }
        handler.post(countDownRunnable!!)
    }

    /**
     * While seconds remain, shows the label with its time, disables the button and reposts itself
     * after 1000 ms; at zero it restores the blue, enabled label and stops the loop.
     */
    private fun tickResendText(targetView: TextView, resendText: String, callback: ICountDown?) {
        if (countDownSeconds > 0) {
            // For 75 seconds left, this shows the resend text followed by " (01:15)".
            targetView.text = java.lang.StringBuffer().append(resendText).append(formatCountDown(countDownSeconds))
            targetView.setTextColor(resources.getColor(R.color.otp_color_grey))
            targetView.alpha = 0.4f
            targetView.isEnabled = false
            // Decremented after display, so the value shown is the count before this tick.
            countDownSeconds--
            handler.postDelayed(countDownRunnable!!, 1000)
        } else {
            // Runs before the label is restored; startResendCountDown passes null, so nothing runs
            // there.
            callback?.onFinish()
            targetView.text = resendText
            targetView.setTextColor(resources.getColor(R.color.otp_color_blue))
            targetView.alpha = 1f
            targetView.isEnabled = true
            handler.removeCallbacks(countDownRunnable!!)
        }
    }

    /**
     * Hook for callers of startCountDown that need to act when the countdown reaches zero.
     */
    interface ICountDown {
        fun onFinish()
    }

    private fun showToast(str: String) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts the Play services SMS Retriever so a matching SMS is broadcast to smsReceiver. If it
     * fails, a toast tells the user, and the code can still be typed by hand.
     */
    private fun startSmsRetriever() {
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnFailureListener {
            val str = getString(R.string.cant_read_sms)
            showToast(str)
        }
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private fun registerSmsReceiver() {
        val filter = IntentFilter()
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        AndroidUtils.registerReceiver(this, smsReceiver, filter, true)
    }

    /**
     * The index is the screen type number, or -1 when no type was passed. phone_no carries the
     * email field, which this screen also sends as the phone number.
     */
    private fun trackScreenView() {
        val screenTypeNumber = screenType?.type ?: -1
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "view_otp_screen",
                "index" to screenTypeNumber,
                "phone_no" to email
            )
        )
    }

    /**
     * Logs a select event whose component id tells an SMS-filled submit from a typed one.
     */
    private fun trackOtpSubmit(autoSubmit:Boolean){
        val componentId = if (autoSubmit) "auto_submit_otp_code" else "submit_otp_code"
        val screenTypeNumber = screenType?.type ?: -1
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "view_otp_screen",
                "component_id" to componentId,
                "index" to screenTypeNumber,
                "phone_no" to email
            )
        )
    }

    /**
     * Lets the layout draw under a transparent status bar and asks for dark status-bar icons.
     */
    private fun hideStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    companion object

    /**
     * Called by the pin input listener. The verification result comes back through loginResult or
     * errorLoginResult in observeViewModel.
     */
    private fun submitOtp(pin: String) {
        viewModel.verifyOTP(
            otp = pin,
            countryName = MyApplication.getInstance().countryName,
            countryCode = countryCode,
            phoneNumber = email,
            appsFlyerUID = MyApplication.getInstance().appsFlyerUid
        )
        BeAppTracking.trackEvent("select", ParamProvider.otpSubmitParams())
        BeAppTracking.trackEventOnTracker2(
            "clever_tap_otp_screen_select",
            ParamProvider.otpSubmitParams()
        )

        // Login-session events are sent only outside the forgot-PIN flow, here and in the resend
        // and response handlers.
        if (!isForgotPin) {
            BeAppTracking.trackEvent("select", mutableMapOf(
                "login_session_id" to SplashInitActivity.loginSessionId.toString(),
                "timestamp" to "${System.currentTimeMillis()}"
            ))
        }
        // take() returns non-null only after smsReceiver has replaced autoFillOnce, which marks
        // the submit as automatic.
        trackOtpSubmit(autoFillOnce.take() != null)
    }

    /**
     * Starts pin creation for a result. The screen stays open until onActivityResult receives
     * REQ_CREATE_PIN, then finishes with create_pin_success.
     */
    private fun openCreatePin() {
        FlutterContainerActivity.startForResult("createPin", this, Constants.REQ_CREATE_PIN, null)
    }

    /**
     * Locks the screen for duration seconds. It disables the pin input, hides resend, and every
     * second shows the message with the remaining mm:ss as the input error. When time runs out it
     * re-enables the input and closes the screen.
     */
    private fun countDownTimerIncorrect(wrongMessage: String, duration: Long) {
        countDownTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(i: Long) {
                val totalSeconds = (i / 1000).toInt()
                // For 125 seconds left, totalSeconds / 60 is 2 and the remainder is 5, giving
                // "02:05".
                val s = String.format("%02d:%02d", totalSeconds / 60, totalSeconds - (totalSeconds / 60) * 60)
                val arrTime = arrayOf(s)
                val content = SpannableStringBuilder(wrongMessage).append(" ").append(s).toString()
                val spannable = SpannableString(content)
                // Styles the message part in carmine and then the time part in ocean blue, both in
                // medium weight, on the same spannable before it is shown.
                SpannableStringUtil.fromSpannableString(spannable, this@OTPConfirmActivity)
                    .setChildren(wrongMessage)
                    .setTextColor(resources.getColor(R.color.carmine))
                    .setTypeface(FontUtil.getTypeface(FontUtil.FontType.MEDIUM) ?: Typeface.DEFAULT).execute()
                SpannableStringUtil.fromSpannableString(spannable, this@OTPConfirmActivity)
                    .setChildren(*arrTime)
                    .setTextColor(resources.getColor(R.color.ocean_blue))
                    .setTypeface(FontUtil.getTypeface(FontUtil.FontType.MEDIUM) ?: Typeface.DEFAULT)
                    .execute()
                inputPin.setError(spannable)
            }

            override fun onFinish() {
                inputPin.setEnabled(true)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            }
        }
        inputPin.setEnabled(false)
        resendCodeView?.visibility = View.GONE
        countDownTimer?.start()
    }

    /**
     * Asks the view model for a new code, passing rKey on as the OTP mode: the resend button
     * passes 3 and the startup request passes 5. The response arrives as otpResult on success or
     * otpErrorMessage on failure.
     */
    private fun resendOtp(phoneNumber: String, rKey: Int) {
        BeAppTracking.trackOtpResend(phoneNumber)
        if (!isForgotPin) {
            // Once more OTPs were sent than the SMS limit, the code comes by voice
            var isSms = true
            val config = otpConfig
            // With totalSentOTP 4 and limitSms 3, the event reports "Voice"; with no config it
            // reports "SMS".
            if (config != null && config.config != null && config.totalSentOTP > config.config.limitSms) {
                isSms = false
            }
            BeAppTracking.trackEvent("tap_resend_otp", mutableMapOf(
                "login_session_id" to (SplashInitActivity.loginSessionId ?: ""),
                "otp_type" to if (isSms) "SMS" else "Voice",
                "timestamp" to "${System.currentTimeMillis()}"
            ))
        }
        viewModel.generateLoginOTP(
            phoneNumber = email,
            countryCode = countryCode,
            country = MyApplication.getInstance().countryName,
            source = Utils.getAppSource(this),
            term = "",
            otpType = rKey
        )
    }

    /**
     * Wires each view model stream to its screen reaction; called once from onCreate.
     */
    private fun observeViewModel() {
        with(viewModel) {

            observeData(loadingState) { isLoading ->
                if (isLoading)  DialogPopup.showLoadingDialog(this@OTPConfirmActivity)
                else DialogPopup.dismissProgressDialog()
            }

            // A new code was sent. The provider from the response resets both the message and the
            // resend label, and the countdown restarts from the config value or 30.
            observeEventWith(otpResult) {
                providerSignin = it.provider
                setOtpMessage(email)
                // This local shadows the field; the field itself is set inside startCountDown.
                var countDownSeconds = otpConfig?.getCountDownSMS(30) ?: 30
                startResendCountDown(countDownSeconds)
                Handler().postDelayed({ inputPin.setFocusable(true) }, 300)
            }

            // Sending limit reached: resend is hidden. A zero durationTime shows a dialog whose
            // confirm closes the screen, while a positive one locks the input for that many
            // seconds.
            observeData(limitMessage) {
                resendCodeView!!.visibility = View.GONE
                if (otpConfig != null) {
                    if (otpConfig!!.durationTime == 0L) {
                        Utils.hideKeyboard(this@OTPConfirmActivity)
                        val wrongMessage: String = otpConfig!!.errorMessage
                        BuilderDialog.createConfirmDialog(
                            this@OTPConfirmActivity,
                            false,
                            "",
                            wrongMessage,
                            object : DialogCallback {
                                override fun onClick(view: View) = closeScreen()
                            },
                            null
                        ).show()
                    } else {
                        val wrongMessage: String = otpConfig!!.errorMessage
                        countDownTimerIncorrect(wrongMessage, otpConfig!!.durationTime)
                    }
                }
            }

            // Sending failed: the failure marker switches the message to the orange failure
            // wording and brings back the default resend label.
            observeEventWith(otpErrorMessage) {
                providerSignin = "provider_signin"
                setOtpMessage(email)
                var countDownSeconds = otpConfig?.getCountDownSMS(30) ?: 30
                startResendCountDown(countDownSeconds)
            }

            // Checked in order: a pin token request wins, then the forgot-PIN flow, then the
            // normal login, which either opens pin creation or returns RESULT_OK.
            observeEventWith(loginResult){
                if (!isForgotPin) {
                    BeAppTracking.trackEvent("response_otp_submitted", mutableMapOf(
                        "login_session_id" to
                                (SplashInitActivity.loginSessionId ?: ""),
                        "is_valid_otp" to "true",
                        "timestamp" to "${System.currentTimeMillis()}"
                    ))
                }
                // Returns the pin token to the caller and skips the remaining branches, even when
                // isForgotPin is also set.
                if (Data.isVerifyingPin) {
                    val intent = Intent();
                    intent.putExtra("pin_token", it.userData.pinInfo.pinToken);
                    setResult(RESULT_OK, intent);
                    finish();
                    return@observeEventWith;
                }

                if (isForgotPin) {
                    val intent = Intent();
                    intent.putExtra("pin_token", it.userData.pinInfo.pinToken);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else {
                    // If otpConfig is null, the !! throws, and the catch still returns RESULT_OK
                    // so the login completes.
                    try {
                        // Pin creation opens only when the user has no pin and the config asks for
                        // one.
                        if (!otpConfig!!.isPinAvailable && otpConfig!!.isShouldCreatePin) {
                            openCreatePin();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            // Wrong code or a server refusal. With a message, the pin is cleared and either locked
            // for durationTime seconds or shown the message inline; without one, a connection-lost
            // dialog appears.
            observeEventWith(errorLoginResult) {
                if (!isForgotPin) {
                    BeAppTracking.trackEvent("response_otp_submitted", mutableMapOf(
                        "login_session_id" to
                                (SplashInitActivity.loginSessionId ?: ""),
                        "is_valid_otp" to "false",
                        "error_code" to it.flag.toString(),
                        "error_message" to it.message,
                        "timestamp" to "${System.currentTimeMillis()}"
                    ))
                }
                if (!Utils.isNullOrEmpty(it.message)) {
                    inputPin.clearPin()
                    if (it.durationTime > 0) {
                        countDownTimerIncorrect(it.message, it.durationTime)
                    } else {
                        inputPin.setError(it.message)
                    }
                } else {
                    DialogPopup.showMessageDialog(
                        this@OTPConfirmActivity,
                        getString(R.string.connection_lost_please_try_again)
                    )
                }
            }

            // Any other failure from the view model shows the same connection-lost dialog.
            observeEventWith(genericError) {
                DialogPopup.showMessageDialog(
                    this@OTPConfirmActivity,
                    getString(R.string.connection_lost_please_try_again)
                )
            }
        }
    }

    /**
     * Adds a leading space and brackets so the result can be appended to a label; 5 gives "
     * (00:05)".
     */
    fun formatCountDown(second: Int): String {
        return String.format(" (%02d:%02d)", second / 60, second - (second / 60) * 60)
    }

    /**
     * Builds the "code sent to" text with the phone part in bold, in one of three wordings chosen
     * by providerSignin.
     */
    private fun setOtpMessage(phoneNumber: String?) {
        val phone: String
        val content: String
        if (providerSignin == null) {
            return
        }
        // Without a country code, the phone part is empty and the message is formatted with "".
        if (phoneNumber == null || TextUtils.isEmpty(countryCode)) {
            phone = ""
        } else {
            if (phoneNumber.contains(countryCode)) {
                // With countryCode "+84" and phoneNumber "+84123", this gives "+84 123".
                val substring = phoneNumber.substring(countryCode.length)
                phone = "$countryCode $substring"
            } else {
                phone = ""
            }
        }
        var defaultColor = getColor(R.color.navy700)
        val message: String
        // The empty, failure-marker and provider branches differ in string resource and colour;
        // only the provider wording also gets the provider name.
        if (providerSignin.isEmpty()) {
            defaultColor = getColor(R.color.navy700)
            message = getString(R.string.otp_code_content)
            content = String.format(message, phone)
        } else if (providerSignin == "provider_signin") {
            defaultColor = getColor(R.color.be_sty_color_extended_orange500)
            message = getString(R.string.otp_code_content_via_provider_failure)
            content = String.format(message, phone)
        } else {
            defaultColor = getColor(R.color.navy700)
            message = getString(R.string.otp_code_content_via_provider)
            content = String.format(message, phone, providerSignin)
        }
        val spannable = SpannableString(content)
        // Bolds the phone part inside the formatted message.
        SpannableStringUtil.fromSpannableString(spannable, this@OTPConfirmActivity)
            .setChildren(phone)
            .setTypeface(FontUtil.getTypeface(FontUtil.FontType.BOLD) ?: Typeface.DEFAULT)
            .execute()
        tvOtpNumber!!.text = spannable
        tvOtpNumber!!.setTextColor(defaultColor)
    }

    /**
     * A successful pin creation marks the user's pin as existing and returns create_pin_success. A
     * pin login returns update_pin_success or login_pin_success. A cancelled child closes this
     * screen without setting a result, so the caller gets RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (Constants.REQ_CREATE_PIN != null && requestCode == Constants.REQ_CREATE_PIN) {
                if (Data.getUserData() != null) {
                    Data.getUserData().setPinExist(true);
                }

                val createPinResult = Intent();
                createPinResult.putExtra("create_pin_success", true);
                setResult(RESULT_OK, createPinResult);
                finish();
            }
            if (Constants.REQ_LOGIN_BY_PIN != null && requestCode == Constants.REQ_LOGIN_BY_PIN) {
                var loginPinResult = Intent();
                if (data?.getBooleanExtra("update_pin_success", false) == true) {
                    loginPinResult.putExtra("update_pin_success", true);
                }else {
                    loginPinResult.putExtra("login_pin_success", true);
                }
                setResult(RESULT_OK, loginPinResult);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    /**
     * Back behaves like the back arrow, with the left slide animation.
     */
    override fun onBackPressed() {
        closeScreen()
    }

    /**
     * Order matters: extras are read before views are set up and labels are built from them, the
     * initial countdowns start, observers attach, the SMS listener starts, and finally the startup
     * code request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_confrim)
        hideStatusBar()

        // If reading the extras throws, the fields keep whatever values they had reached and setup
        // continues.
        try {
            if(intent.hasExtra("linked_wallet")){
                linkedWalletMessage = intent.getStringExtra("linked_wallet_message")?: ""
                if(!"".equals(linkedWalletMessage, true)) {
                    DialogPopup.showTimedBanner(this,linkedWalletMessage)
                }
            }
            email = intent.getStringExtra("email")?: ""
            isForgotPin = intent.getBooleanExtra("forgot_pin", false)

            if (intent.hasExtra("country_code")) {
                countryCode = intent.getStringExtra("country_code") ?: ""
                // Makes the prefix explicit, so "84" becomes "+84" before it is matched against
                // the phone number.
                if (!countryCode.startsWith("+")) {
                    countryCode = "+$countryCode"
                }
            }

            if (intent.hasExtra("otp_config")) {
                otpConfig = intent.getParcelableExtra("otp_config")
            }

            if (intent.hasExtra("provider_signin")){
                providerSignin = intent.getStringExtra("provider_signin") ?: ""
            }

            if (intent.hasExtra("screen_type")) {
                screenType = intent.getSerializableExtra("screen_type") as OTPScreenType?
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each pin the view hands to its listener is submitted for verification.
        inputPin = findViewById<beInputPin>(R.id.vwInputPin).apply {
            listener = object : beInputPin.beInputPinListener {
                override fun onPinCompleted(pin: String) = submitOtp(pin)
            }
            focusPin()
        }

        tvOtpNumber = findViewById<TextView>(R.id.textViewOtpNumber)
        resendCodeView = findViewById(R.id.tvResendCode)

        val backImg = findViewById<View>(R.id.imageViewBack)
        Utils.setupTopBar(backImg)
        backImg.setOnClickListener { closeScreen() }

        if (providerSignin.isEmpty() || providerSignin == "provider_signin") {
            resendCodeView?.text = getString(R.string.resend_code)
        } else {
            val msg = getString(R.string.resend_code_via_provider)
            val formatMsg = String.format(msg, providerSignin)
            resendCodeView?.text = formatMsg
        }

        resendCodeView?.setOnClickListener {
            resendOtp(email,3)
            BeAppTracking.trackEvent("select", ParamProvider.otpResendParams())
            BeAppTracking.trackEventOnTracker2("clever_tap_otp_screen_select", ParamProvider.otpResendParams())
        }

        // Keeps the keyboard hidden as the screen opens, then after 500 ms switches to pan mode so
        // a later keyboard does not cover the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        handler.postDelayed({ window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) }, 500)

        Handler().postDelayed({ inputPin.setFocusable(true) }, 300)

        try {
            setOtpMessage(email)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A positive durationTime means this screen opens locked. Outside forgot-PIN the resend
        // countdown also starts, from the config value or 30.
        val config = otpConfig
        if (config != null) {
            var countDownSeconds = 30
            if (config.config != null) {
                countDownSeconds = config.getCountDownSMS(30)
            }
            if (config.durationTime > 0) {
                // A positive duration means the user has to wait before confirming again
                val wrongMessage: String = config.errorMessage
                countDownTimerIncorrect(wrongMessage, config.durationTime)
            }
            // No resend countdown in the forgot-PIN flow
            if (!isForgotPin) {
                startResendCountDown(countDownSeconds)
            }
        }

        // Attached before the startup resend below, so its result has observers waiting.
        observeViewModel()

        // The receiver is registered before the retriever starts, so an early SMS broadcast still
        // has a listener.
        registerSmsReceiver()
        startSmsRetriever()

        // These flows request a new OTP as soon as the screen opens
        if (isForgotPin || Data.isVerifyingPin){
            resendOtp(email, 5)
        }
    }

    /**
     * Stops the resend loop and the lock timer and unregisters smsReceiver, so none of them touch
     * this activity after it is destroyed.
     */
    override fun onDestroy() {
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable!!)
        }
        countDownTimer?.cancel()
        unregisterReceiver(smsReceiver)
        super.onDestroy()
    }

    /**
     * Clears the "sp_otp_screen_open" preference, which onResume sets to this class name while the
     * screen is in the foreground.
     */
    override fun onPause() {
        Prefs.create(this).put("sp_otp_screen_open","")
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        Prefs.create(this).put("sp_otp_screen_open",
            OTPConfirmActivity::class.java.name)
        // LOGIN is the default when no screen type was passed.
        var screenViewID = (OTPScreenType.LOGIN.type)
        if (screenType != null) {
            screenViewID = screenType!!.type
        }
        BeAppTracking.trackEvent("screen_view", ParamProvider.otpScreenParams(screenViewID, "vietnam"))
        BeAppTracking.trackEventOnTracker2("clever_tap_otp_screen_select", ParamProvider.otpScreenParams(screenViewID, null))

        if (screenViewOnce.take() != null) {
            trackScreenView()
        }
    }

    /**
     * Shared by the back arrow, the back key and the limit dialog; it finishes with the left slide
     * animation.
     */
    fun closeScreen() {
        finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

}
