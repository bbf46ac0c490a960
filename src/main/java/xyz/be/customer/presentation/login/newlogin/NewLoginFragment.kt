/*
 * Runs the phone-number step of the login flow: a RideWithBeView takes a phone number or a social
 * sign-in choice, and this fragment passes those on to the hosting LoginActivity or to
 * NewLoginViewModel. onViewCreated wires the view listener, subscribes to both view models, then
 * may open the system phone-number hint picker, whose result fills the input. The shared
 * LoginViewModel supplies country data; once it reports countries loaded, the saved phone and
 * country restore the input, and picking a country updates the same callingCode field that
 * submitPhoneNumber later reads. Logins that succeed through the view model event or through
 * OTP/PIN activity results lead to the signup form, the chat screen or the splash screen.
 */
package xyz.be.customer.presentation.login.newlogin

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.core.tracking.trackEventOnTracker2
import xyz.be.core.ui.core.replacePrefixWithZero
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.bottomSheet.CallingCodeDialog
import xyz.be.customer.bottomSheet.CallingCodeDialogCallback
import xyz.be.customer.newHome.model.Country
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.customer.presentation.login.LoginViewModel
import xyz.be.customer.social.ILogInWithSocial
import xyz.be.customer.social.ILoginWithSocialListener
import xyz.be.customer.social.LoginWithSocial
import xyz.be.customer.social.SocialType
import xyz.be.customer.social.UserSocial
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.DebouncedOnClickListener
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.models.enums.InputViewState
import xyz.be.customer.views.RideWithBeView
import xyz.be.customer.widgets.toastAlert.OnItemDismissListener
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.TextConfig
import xyz.be.customer.widgets.toastAlert.model.ToastData
import xyz.be.utils.JsonConverter
import xyz.be.utils.Once

/**
 * Acts as its own social-login listener and calling-code dialog callback, so social results and
 * country picks come back into the methods below.
 */
class NewLoginFragment : Fragment(),
    ILoginWithSocialListener,
    CallingCodeDialogCallback {

    /**
     * Replaced on each social button tap; because the fragment passes itself as listener, results
     * arrive in onLoginSuccess or onLoginFailure.
     */
    private var socialLoginHandler: ILogInWithSocial? = null

    private val newLoginViewModel: NewLoginViewModel by viewModel()
    /**
     * Activity-scoped through Koin, so this is the same LoginViewModel instance the hosting
     * LoginActivity and its other screens see.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()
    private val prefs by lazy { Prefs.create(requireContext()) }
    private val jsonConverter: JsonConverter by inject()
    private val loginActivity by lazy { requireActivity() as LoginActivity }
    private val appNavigator: AppNavigator by inject()
    /**
     * Starts as "+84" and follows the saved or selected country; when it is "+84",
     * buildFullPhoneNumber drops a leading zero and the input is capped at 10 digits.
     */
    private var callingCode = "+84"
    /**
     * Guards requestPhoneHint so the hint flow runs at most once for this fragment instance.
     */
    private val onceGuard = Once(Unit)
    private val phoneHintRequest = GetPhoneNumberHintIntentRequest.builder().build()
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; the picker's result is handled by handleSignInResult.
     */
    private val phoneHintLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            handleSignInResult(result)
        }

    /**
     * Resolved on first use, which must come after onCreateView has returned, since requireView
     * throws otherwise.
     */
    private val rideWithBeView by lazy {
        requireView().findViewById<RideWithBeView>(R.id.rideWithBeView)
    }
    private val floatingContainer by lazy {
        requireView().findViewById<androidx.coordinatorlayout.widget.CoordinatorLayout>(
            R.id.floatingContainer
        )
    }

    /**
     * When the shared model still holds social link info, its social type is passed to
     * tryTerminateSocialLink before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (loginViewModel.hasSocialLinkInfo()) {
            newLoginViewModel.tryTerminateSocialLink(socialLoginType = loginViewModel.socialType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_login_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRideWithBeView makes the view visible, which buildFullPhoneNumber requires before
        // it returns a number.
        trackScreenView()
        setupRideWithBeView()
        observeViewModels()
        requestPhoneHint()
    }

    private fun observeViewModels() {
        // On success, user data flagged isSignUpOnBoarding goes to the signup form; otherwise,
        // including when user data is null, it opens chat with the activity's extras and closes
        // the login activity.
        observeEventWith(newLoginViewModel.loginSuccess) {
            if (Data.getUserData()?.isSignUpOnBoarding == true) {
                loginActivity.showSignupForm()
            } else {
                appNavigator.toChatScreen(loginActivity, loginActivity.intent.extras ?: Bundle())
                loginActivity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                loginActivity.finish()
            }
        }
        observeEventWith(newLoginViewModel.errorMessage) {
            DialogPopup.showMessageDialog(loginActivity, it)
        }
        observeEventWith(newLoginViewModel.socialNotLinked) {
            loginActivity.showSocialLinkPhone()
        }
        observeEventWith(newLoginViewModel.userBlocked) {
            showBlockedUserDialog(it.title, it.message)
        }
        observeEventWith(newLoginViewModel.generalError) {}
        // The pair holds a social type value and a loading flag; first throws
        // NoSuchElementException if no SocialType has that value.
        observeData(newLoginViewModel.loading) {
            val type = SocialType.values().first { e -> e.value == it.first }
            rideWithBeView.setSocialLoading(it.second, type)
        }
        // Only a true value acts; false leaves the input untouched.
        observeData(loginViewModel.countryCodesLoadedLiveData) { loaded ->
            if (loaded) {
                rideWithBeView.setErrorMsg(loginViewModel.phoneTooLongErrMsg)
                // An empty default means no saved number; a non-empty one prefills the input.
                val phone = prefs.getString("customer_phone_number", "")
                if (phone.isNotEmpty()) {
                    rideWithBeView.setPhoneNumberIfAvailable(phone)
                }

                // Country restore runs only when international numbers are allowed; otherwise
                // callingCode stays "+84".
                if (loginViewModel.isAllowInternationalPhone) {
                    try {
                        val countryJson = prefs.getString("country_code", "")
                        // Gson returns null for an empty string, so with no saved country the let
                        // block is skipped; a parse error lands in the catch and leaves the
                        // defaults.
                        val country = GsonUtils.getGson()
                            .fromJson(countryJson, Country::class.java)
                        country?.let {
                            callingCode = it.countryCode ?: "+84"
                            rideWithBeView.setCallingCodeText(it.countryCode!!)
                            rideWithBeView.setCallingCodeIcon(it.flagImageUrl!!)
                            // For "+84" the cap is 10 digits; any other code, such as "+65", takes
                            // loginViewModel.maxPhoneLength.
                            if (it.countryCode != "+84") {
                                rideWithBeView.setPhoneMaxLength(loginViewModel.maxPhoneLength)
                            } else {
                                rideWithBeView.setPhoneMaxLength(10)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        observeData(loginViewModel.loadingLiveData) { isLoading ->
            rideWithBeView.setContinueLoading(isLoading)
        }
    }

    /**
     * Asks Google Identity for a phone-number hint intent, wraps it in an IntentSenderRequest and
     * launches it; both failure paths do nothing, so the input stays as it was.
     */
    private fun requestPhoneHint() {
        // The phone hint is requested at most once per fragment instance
        if (onceGuard.take() == null) return
        // The guard is taken before this check, so a run skipped because a number is saved still
        // uses up the single allowed request.
        val phoneNumber = prefs.getString("customer_phone_number", "")
        if (phoneNumber.isNotEmpty()) return
        // activity is null when the fragment is detached, and then nothing is requested.
        activity?.let { context ->
            Identity.getSignInClient(context)
                .getPhoneNumberHintIntent(phoneHintRequest).addOnSuccessListener {
                    try {
                        val intentSenderRequest =
                            IntentSenderRequest.Builder(it).build()
                        phoneHintLauncher.launch(intentSenderRequest)
                    } catch (e: Exception) {
                    }
                }.addOnFailureListener {
                }
        }
    }

    /**
     * Reads the chosen number from the picker's result intent; any exception from reading it is
     * caught and leaves the input unchanged.
     */
    private fun handleSignInResult(result: ActivityResult) {
        try {
            val phoneNumber =
                activity?.let { activity ->
                    Identity.getSignInClient(activity).getPhoneNumberFromIntent(result.data)
                }
            phoneNumber?.let {
                // The picked number gets its +84 prefix rewritten to 0 before it is shown.
                val formatPhone = it.replacePrefixWithZero()
                rideWithBeView.setPhoneNumberIfAvailable(formatPhone)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the choice as JSON under "country_code", the key the countries-loaded observer reads,
     * so it is restored on the next visit, then applies the same max-length rule as that observer.
     */
    override fun onCountrySelected(data: Country) {
        prefs.put("country_code", jsonConverter.toJson(data))
        callingCode = data.countryCode ?: "+84"
        rideWithBeView.setCallingCodeText(data.countryCode ?: "")
        rideWithBeView.setCallingCodeIcon(data.flagImageUrl ?: "")
        if (data.countryCode != "+84") {
            rideWithBeView.setPhoneMaxLength(loginViewModel.maxPhoneLength)
        } else {
            rideWithBeView.setPhoneMaxLength(10)
        }
        // Tracking failures are only printed, so they never undo the selection above.
        try {
            BeAppTracking.trackEvent(
                "select",
                ParamProvider.phoneNumberScreenParams(
                    "select_country",
                    null,
                    data.countryName
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers this fragment as callback before showing, so a pick reaches onCountrySelected; the
     * list travels in the arguments bundle under "list".
     */
    private fun showCallingCodeDialog(lstData: ArrayList<Country>) {
        val callingCodeDiaLog = CallingCodeDialog()
        callingCodeDiaLog.setCallback(this)
        val args = Bundle()
        args.putParcelableArrayList("list", lstData)
        callingCodeDiaLog.arguments = args
        callingCodeDiaLog.show(childFragmentManager, "abc")
        // Logged after the dialog is shown; a tracking exception is printed and does not close the
        // dialog.
        try {
            BeAppTracking.trackEvent(
                "select",
                ParamProvider.phoneNumberScreenParams(
                    "expend_country",
                    null,
                    null
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a white-on-navy toast with a close icon and shows it from the top of
     * floatingContainer, offset 80dp plus the status bar height so it sits below the bar.
     */
    private fun showVietnamOnlyToast() {
        val message = Utils.getString(R.string.only_supports_calling_code_vn)
        val toastData = ToastData.ToastBuilder.create(18L)
            .setMessage(TextConfig(message).setTextColor(Color.WHITE))
            .setBackgroundTint(ContextCompat.getColor(loginActivity, R.color.old_navy_solid_1))
            .setCloseIconRes(R.drawable.ic_x_small_white)
            .setDismissListener(object : OnItemDismissListener {
                override fun onDismiss() {}
            })
            .setPriority(0)
            .build()
        val toast = ToastAlert.create(loginActivity, floatingContainer, toastData)
        val statusBarHeight = Utils.getStatusBarHeight(loginActivity)
        toast.setTopMargin(Utils.dpToPx(loginActivity, 80) + statusBarHeight)
        toast.setGravity(Gravity.TOP)
        toast.show()
    }

    private fun trackScreenView() {
        // getTracker can return null, in which case the view event is simply not logged.
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf("screen_name" to "view_phone_screen")
        )
    }

    /**
     * Sends the phone exactly as given; callers pass "" when it is null.
     */
    private fun trackPhoneSubmit(phoneNo: String) {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "view_phone_screen",
                "component_id" to "button_submit_phone",
                "phone_no" to phoneNo
            )
        )
    }

    /**
     * Returns null when the input view is hidden. Example: callingCode "+84" and input
     * "0912345678" give "912345678", prefixed with rideWithBeView.getCountryCode(), e.g.
     * "+84912345678"; note the prefix comes from the view while the zero rule reads callingCode.
     */
    private fun buildFullPhoneNumber(): String? {
        if (rideWithBeView.visibility != View.VISIBLE) return null
        var phoneNumber = rideWithBeView.phoneNumber
        if (callingCode == "+84" && phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1)
        }
        val countrayCode = rideWithBeView.countryCode
        return "$countrayCode$phoneNumber"
    }

    /**
     * With user data present, onboarding users get the signup form and others get chat; with no
     * user data it opens the splash screen; both activity paths slide in from the right and finish
     * the login activity.
     */
    private fun navigateAfterLogin() {
        val customerId = Data.getUserData()
        if (customerId != null) {
            if (customerId.isSignUpOnBoarding) {
                loginActivity.showSignupForm()
            } else {
                appNavigator.toChatScreen(loginActivity, loginActivity.intent.extras ?: Bundle())
                loginActivity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                loginActivity.finish()
            }
        } else {
            appNavigator.toSplashScreen(loginActivity)
            loginActivity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            loginActivity.finish()
        }
    }

    /**
     * Shows the blocked-account message with a custom content view; tapping that view opens the
     * dialer prefilled with a fixed number, and the button's action is empty.
     */
    private fun showBlockedUserDialog(title: String, error: String) {
        val inflater = LayoutInflater.from(loginActivity)
        val contentView = inflater.inflate(R.layout.dialog_user_blocked_content_view, null)
        contentView.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                val callIntent =
                    Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:5550123")
                    }
                startActivity(callIntent)
            }
        })
        DialogPopup.showDialogWithView(
            loginActivity, title, error,
            contentView,
            Utils.getString(R.string.dialog_user_blocked_btn_ok),
            {},
            false
        )
    }

    /**
     * Resets the view to a visible, inactive, non-loading state before attaching the listener that
     * drives all user actions.
     */
    private fun setupRideWithBeView() {
        rideWithBeView.visibility = View.VISIBLE
        rideWithBeView.setCallingCodeText(callingCode)
        rideWithBeView.setInputState(InputViewState.INACTIVE)
        rideWithBeView.resetLoadingState()
        rideWithBeView.listener = (object : RideWithBeView.OnRideWithBeListener {
            // Focus opens the country picker only when international numbers are allowed and
            // countries are loaded; with an empty list nothing happens, and when not allowed a
            // toast is shown instead.
            override fun onInputFocused() {
                if (loginViewModel.isAllowInternationalPhone) {
                    if (loginViewModel.countries.isNotEmpty()) {
                        showCallingCodeDialog(ArrayList(loginViewModel.countries))
                    }
                } else {
                    showVietnamOnlyToast()
                }
            }

            override fun onInputDone() {
                try {
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.phoneNumberScreenParams(
                            "input_phone_number",
                            null,
                            null
                        )
                    )
                    // The same event goes to a second tracker, without the phone number.
                    BeAppTracking.trackEventOnTracker2(
                        "clever_tap_phone_number_screen_select",
                        ParamProvider.phoneNumberScreenParams(
                            "input_phone_number",
                            null,
                            null
                        )
                    )
                } catch (e: Exception) {
                }
            }

            override fun onInputCleared() {
            }

            // Submission runs before tracking, so a tracking exception cannot stop the phone
            // number from being sent.
            override fun onContinueWithPhone(phone: String) {
                submitPhoneNumber()
                try {
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.phoneNumberScreenParams(
                            "button_submit_phone",
                            phone,
                            null
                        )
                    )
                    BeAppTracking.trackEventOnTracker2(
                        "clever_tap_phone_number_screen_select",
                        ParamProvider.phoneNumberScreenParams(
                            "button_submit_phone",
                            null,
                            null
                        )
                    )
                    // Only the first event and this call carry the phone number.
                    trackPhoneSubmit(phone)
                } catch (e: Exception) {
                }
            }

            // A new handler is created per tap; the spinner starts only if create returned one,
            // and is stopped again in onLoginFailure.
            override fun onSocialLogin(socialType: SocialType) {
                socialLoginHandler =
                    LoginWithSocial.getOrCreate(
                        socialType, this@NewLoginFragment
                    )
                socialLoginHandler?.let {
                    it.logIn(this@NewLoginFragment)
                    rideWithBeView.setSocialLoading(true, socialType)
                }
            }

            // Opens the requested screen from the activity with a bottom-in transition, keeping
            // the login screen in place underneath.
            override fun launchIntent(intent: Intent?) {
                intent ?: return
                loginActivity.apply {
                    startActivity(intent)
                    overridePendingTransition(R.anim.bottom_in, R.anim.hold)
                }
            }
        })
    }

    /**
     * Does nothing when buildFullPhoneNumber returns null; callingCode is empty only if a saved or
     * selected country had an empty countryCode, and then the device-based code from Utils is
     * used.
     */
    private fun submitPhoneNumber() {
        val phoneNumber = buildFullPhoneNumber() ?: return
        var countrayCode = callingCode
        if (TextUtils.isEmpty(countrayCode)) {
            countrayCode = Utils.getCountryCode(loginActivity)
        }
        loginActivity.submitPhoneNumber(
            phoneNumber,
            countrayCode,
            rideWithBeView.getTermContent()
        )
    }

    /**
     * OTP verification and PIN login both end in navigateAfterLogin on RESULT_OK; other result
     * codes and request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            Constants.REQ_VERIFY_OTP -> {
                navigateAfterLogin()
            }

            Constants.REQ_LOGIN_BY_PIN -> {
                navigateAfterLogin()
            }
        }
    }

    /**
     * Link info is saved in the shared model before the token login, so it is already there if the
     * view model reports socialNotLinked and the phone-link screen opens; a null name or email is
     * stored as "".
     */
    override fun onLoginSuccess(userSocial: UserSocial) {
        loginViewModel.saveSocialLinkInfo(
            socialType = userSocial.socialType.value,
            socialToken = userSocial.userToken,
            socialName = userSocial.userName.orEmpty(),
            socialEmail = userSocial.userEmail.orEmpty()
        )
        newLoginViewModel.loginBySocialToken(
            userSocial.socialType.value, userSocial.userToken
        )
    }

    /**
     * Stops only the spinner for the social type that failed.
     */
    override fun onLoginFailure(socialType: SocialType) {
        rideWithBeView.setSocialLoading(false, socialType)
    }

    override fun onDismiss() {
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads all its state from the view models and
         * preferences.
         */
        fun newInstance(): Fragment {
            val fragment = NewLoginFragment()
            return fragment
        }
    }
}
