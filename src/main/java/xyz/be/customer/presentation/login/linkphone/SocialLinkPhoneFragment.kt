/*
 * Asks a user who signed in with a social account for a phone number and links that number to the
 * social login. onCreate sends the user back to the login screen when the shared LoginViewModel
 * has no social type or token. Otherwise the view's listener collects the number and calls
 * checkPhone. The view model's events then lead either straight to the chat screen or to OTP
 * verification through the host activity. After verification, onActivityResult links the phone,
 * and the link-success event triggers the social login that finally opens chat. The selected
 * country is kept both in callingCode and as JSON under "country_code" in Prefs.
 */
package xyz.be.customer.presentation.login.linkphone

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.bottomSheet.CallingCodeDialog
import xyz.be.customer.bottomSheet.CallingCodeDialogCallback
import xyz.be.customer.newHome.model.Country
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.customer.presentation.login.LoginViewModel
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.views.LogInWithSocialView
import xyz.be.customer.widgets.toastAlert.OnItemDismissListener
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.TextConfig
import xyz.be.customer.widgets.toastAlert.model.ToastData

/**
 * Implements CallingCodeDialogCallback so the country picker opened by showCallingCodeDialog
 * reports its choice back through onCountrySelected.
 */
class SocialLinkPhoneFragment : Fragment(), CallingCodeDialogCallback {

    private val socialLinkViewModel by viewModel<SocialLinkPhoneViewModel>()

    /**
     * Shared with the host activity; it supplies the social token and type, the country list and
     * the phone length limits that this screen reads through the getters below.
     */
    private val loginViewModel by sharedViewModel<LoginViewModel>()

    private val userManager: UserManager by inject()

    private val appNavigator: AppNavigator by inject()

    /**
     * Resolved through requireView, so the first access must come after onCreateView has returned
     * a view.
     */
    private val logInWithSocialView: LogInWithSocialView by lazy { requireView().findViewById<LogInWithSocialView>(R.id.logInWithSocialView) }

    private val floatingContainer: CoordinatorLayout by lazy { requireView().findViewById<CoordinatorLayout>(R.id.floatingContainer) }

    /**
     * Holds the last selected Country as JSON under "country_code". onCountrySelected writes it
     * and the phoneTooLong observer reads it back.
     */
    private val prefs by lazy { Prefs.getDefault(requireContext()) }

    private val hostActivity by lazy { requireActivity() as LoginActivity }

    /**
     * Starts at "+84" and changes in onCountrySelected or when a saved Country is restored.
     * getFullPhoneNumber uses it to decide
     * whether to drop a leading zero, and the verifyOtp handler passes it on to the host activity.
     */
    private var callingCode: String = "+84"

    private val navigator: AppNavigator
        get() = appNavigator

    private val countryList: List<Country>
        get() = loginViewModel.countries

    /**
     * Backed by isAllowInternationalPhone. When true, clearing the input opens the country picker;
     * when false, it shows a toast instead.
     */
    private val isPhoneRequired: Boolean
        get() = loginViewModel.isAllowInternationalPhone

    private val getPinCode: String
        get() = loginViewModel.socialToken

    private val loginType: Int
        get() = loginViewModel.socialType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no social type (-1) or an empty token there is nothing to link, so the user returns
        // to the normal login screen.
        if (loginType == -1 || getPinCode.isEmpty()) {
            hostActivity.showNewLoginFragment(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_social_link_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreenView()
        setupLogInWithSocialView()
        observeViewModels()
    }

    private fun setupLogInWithSocialView() {
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        Utils.setupUI(logInWithSocialView)
        logInWithSocialView.listener = (object : LogInWithSocialView.OnLogInWithSocialListener {
            override fun onBack() {
                // Clears the social type and token in the shared view model before leaving,
                // because onCreate of a later instance reads them to decide whether to stay.
                loginViewModel.clearSocialLinkInfo()
                hostActivity.showNewLoginFragment(false)
            }

            override fun onOpenWebView(termAndConditionIntent: Intent) {
                hostActivity.apply {
                    startActivity(termAndConditionIntent)
                    overridePendingTransition(R.anim.bottom_in, R.anim.hold)
                }
            }

            override fun onInputCleared() {
                if (isPhoneRequired) {
                    // The list is copied into an ArrayList because putParcelableArrayList in
                    // showCallingCodeDialog accepts only that type.
                    if (!countryList.isNullOrEmpty()) {
                        showCallingCodeDialog(ArrayList(countryList))
                    }
                } else {
                    showOnlyVietnamToast()
                }
            }

            override fun onContinueValid() {
                // The outcome arrives as one of the events observed in observeViewModels:
                // authenticationRequired (verify the phone by OTP) or checkPhoneError.
                socialLinkViewModel.checkSocialLinkPhone(loginType, getPinCode, getFullPhoneNumber())
                trackSubmitClick()
            }
        })
    }

    private fun observeViewModels() {
        with(socialLinkViewModel) {
            // The social login succeeded: opens chat with the activity's original extras and
            // finishes the login activity, so Back does not return to this flow.
            this@SocialLinkPhoneFragment.observeEventWith(linkSuccess) {
                navigator.toChatScreen(hostActivity, hostActivity.intent.extras)
                hostActivity.apply {
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                }
            }
            this@SocialLinkPhoneFragment.observeEventWith(authenticationRequired) {
                val fullPhoneNumber = getFullPhoneNumber()
                var countryCodeStr = callingCode
                // An empty calling code falls back to the code that Utils derives from the
                // activity.
                if (TextUtils.isEmpty(countryCodeStr)) {
                    countryCodeStr = Utils.getCountryCode(hostActivity)
                }
                hostActivity.submitPhoneNumber(fullPhoneNumber, countryCodeStr, "")
            }
            this@SocialLinkPhoneFragment.observeEventWith(checkPhoneError) {
                DialogPopup.showMessageDialog(hostActivity, it.toString())
            }
            this@SocialLinkPhoneFragment.observeEventWith(profileUpdateError) {
                DialogPopup.showMessageDialog(hostActivity, it)
            }
            // The phone is linked (the profile is registered), so log in with the same social
            // type and token; success comes back as linkSuccess.
            this@SocialLinkPhoneFragment.observeEventWith(profileUpdateSuccess) {
                socialLinkViewModel.linkSocialAccount(loginType, getPinCode)
            }
            this@SocialLinkPhoneFragment.observeEventWith(linkError) {
                DialogPopup.showMessageDialog(hostActivity, it)
            }
            this@SocialLinkPhoneFragment.observeData(loading) {
                logInWithSocialView.setLoading(it)
            }
        }
        with(loginViewModel) {
            // On a too-long number, shows the error and, when international numbers are allowed,
            // restores the calling code, flag and length limit from the saved Country. A "+84" or
            // null code gets 10 digits; any other code gets the view model's maximum. Gson returns
            // null for the empty default, so nothing is restored, and a parse failure is printed
            // and ignored.
            this@SocialLinkPhoneFragment.observeData(countryCodesLoadedLiveData) {
                if (it) {
                    logInWithSocialView.setErrorMsg(loginViewModel.phoneTooLongErrMsg)
                    if (isPhoneRequired) {
                        try {
                            val country = GsonUtils.getGson().fromJson(
                                prefs.getString("country_code", ""), Country::class.java
                            )
                            country?.let {
                                callingCode = country.countryCode ?: "+84"
                                logInWithSocialView.setCallingCodeText(country.countryCode ?: "")
                                logInWithSocialView.setCallingCodeIcon(country.flagImageUrl ?: "")
                                if (country.countryCode != null && country.countryCode != "+84") {
                                    logInWithSocialView.setPhoneMaxLength(getPhoneMaxLength())
                                } else {
                                    logInWithSocialView.setPhoneMaxLength(10)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the countries to the dialog under "list" and registers this fragment as its callback.
     * Tracking runs afterwards inside try/catch so that a tracking failure cannot affect the
     * dialog.
     */
    private fun showCallingCodeDialog(lstData: ArrayList<Country>) {
        CallingCodeDialog().apply {
            this.setCallback(this@SocialLinkPhoneFragment)
            arguments = Bundle().also {
                it.putParcelableArrayList("list", lstData)
            }
        }.show(
            childFragmentManager,
            "abc"
        )
        try {
            BeAppTracking.trackEvent("select",
                ParamProvider.inputPhoneToLinkParams("expend_country", null, null)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showOnlyVietnamToast() {
        val toastMsg = Utils.getString(R.string.only_supports_calling_code_vn)
        val toastData = ToastData.ToastBuilder.create(18L)
            .setMessage(TextConfig(toastMsg).setTextColor(Color.WHITE))
            .setBackgroundTint(ContextCompat.getColor(hostActivity, R.color.old_navy_solid_1))
            .setCloseIconRes(R.drawable.ic_x_small_white)
            .setDismissListener(object : OnItemDismissListener {
                override fun onDismiss() = doNothing()
            })
            .setPriority(0)
            .build()
        // The toast is attached to floatingContainer and pinned to the top, 80dp below the status
        // bar. For example, a 24px status bar at density 2 gives 160 + 24 = 184px of top margin.
        val toastAlert = ToastAlert.create(hostActivity, floatingContainer, toastData)
        val statusBarHeight = Utils.getStatusBarHeight(hostActivity)
        toastAlert.setTopMargin(Utils.dpToPx(hostActivity, 80) + statusBarHeight)
        toastAlert.setGravity(Gravity.TOP)
        toastAlert.show()
    }

    /**
     * Sends the full phone number as built by getFullPhoneNumber, together with the social login
     * type.
     */
    private fun trackSubmitClick() {
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "social_input_phone_to_link",
                "component_id" to "submit_input_phone_social",
                "type" to loginType,
                "phone_no" to getFullPhoneNumber()
            )
        )
    }

    private fun trackScreenView() {
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to "social_input_phone_to_link",
                "type" to loginType,
            )
        )
    }

    /**
     * The zero-stripping decision uses the callingCode field, while the prefix comes from the
     * view's country code. For example, callingCode "+84" and input "0912345678" give "912345678",
     * which becomes "+84912345678".
     */
    private fun getFullPhoneNumber(): String {
        val sourceMobileNum = logInWithSocialView.getPhoneNumber()
        val targetMobileNum =
            if (callingCode == "+84" && sourceMobileNum.startsWith("0")) {
                sourceMobileNum.substring(1)
            } else {
                sourceMobileNum
            }
        return logInWithSocialView.getCountryCode() + targetMobileNum
    }

    /**
     * Used as the toast's dismiss listener, where no action is needed.
     */
    private fun doNothing() {}

    /**
     * Called only from onActivityResult after a successful OTP verification. It registers the
     * profile under the verified phone with the user's name and email and the terms acceptance; success
     * arrives as profileUpdateSuccess.
     */
    private fun submitSocialLink() {
        socialLinkViewModel.updateUserProfile(
            userManager.user?.userName.orEmpty(),
            userManager.user?.userEmail.orEmpty(),
            "",
            logInWithSocialView.getTermsCondition()
        )
    }

    override fun onDismiss() {
    }

    /**
     * Saves the choice to Prefs for the phoneTooLong observer and updates callingCode and the
     * view. A null countryCode or flagImageUrl is shown as empty text. The same
     * "+84"-means-10-digits rule as the phoneTooLong observer sets the length limit.
     */
    override fun onCountrySelected(data: Country) {
        prefs.put("country_code", GsonUtils.getGson().toJson(data))
        callingCode = data.countryCode ?: "+84"
        logInWithSocialView.setCallingCodeText(data.countryCode ?: "")
        logInWithSocialView.setCallingCodeIcon(data.flagImageUrl ?: "")
        if (data.countryCode != "+84") {
            logInWithSocialView.setPhoneMaxLength(getPhoneMaxLength())
        } else {
            logInWithSocialView.setPhoneMaxLength(10)
        }
        try {
            // The visibility of logInWithSocialView decides which tracking parameter set describes
            // the selection.
            if (logInWithSocialView.visibility == View.VISIBLE) {
                BeAppTracking.trackEvent("select",
                    ParamProvider.inputPhoneToLinkParams("select_country", null, data.countryName)
                )
            } else {
                BeAppTracking.trackEvent("select",
                    ParamProvider.phoneNumberScreenParams("select_country", null, data.countryName)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving the user on this screen.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // A verified OTP leads to linking the phone, and a PIN login result leads directly to
            // the social login.
            Constants.REQ_VERIFY_OTP -> submitSocialLink()
            Constants.REQ_LOGIN_BY_PIN -> {
                socialLinkViewModel.linkSocialAccount(loginType, getPinCode)
            }
        }
    }

    /**
     * Limit applied to non-"+84" calling codes; 10 digits is used otherwise.
     */
    private fun getPhoneMaxLength(): Int {
        return loginViewModel.maxPhoneLength
    }

    companion object {

        fun newInstance() = SocialLinkPhoneFragment()
    }
}
