package xyz.be.customer.presentation.login.signform

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeData
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.tracking.trackEvent
import xyz.be.core.tracking.trackEventOnTracker2
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.platform.tracking.trackRegistrationComplete
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.customer.presentation.login.LoginViewModel
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.views.OnBoardingView

class SignupFormFragment : Fragment() {
    companion object {
        fun createInstance() = SignupFormFragment()
    }

    /**
     * The view is looked up on first access and then cached, so it must not be touched before
     * onCreateView has returned a view; its first use is in onViewCreated.
     */
    private val onBoardingView by lazy { requireView().findViewById<OnBoardingView>(R.id.onBoardingView) }
    private val signupViewModel: SignupFormViewModel by viewModel()
    /**
     * Activity-scoped, so this fragment reads the social login email and name that were stored on
     * the same LoginViewModel earlier in the login flow.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()
    private val navigator: AppNavigator by inject()
    /**
     * The cast throws ClassCastException on first use unless the fragment is hosted by
     * LoginActivity; every navigation and dialog call below depends on it.
     */
    private val hostActivity by lazy { requireActivity() as LoginActivity }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_signup_form, container, false)

    /**
     * Observers are registered before fetchSignupContent is called, so the content, error and
     * loading results of that fetch reach the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackComponentView()
        Utils.setupUI(onBoardingView)
        setupOnBoardingView()
        observeViewModels()
        signupViewModel.fetchSignupContent()
    }

    private fun submitSignupInformation(
        updatedName: String,
        updatedEmail: String,
        referralCode: String,
        term: String
    ) {
        // A missing login session id is sent as an empty string, and the timestamp is epoch
        // milliseconds in text form, e.g. "1700000000000".
        BeAppTracking.trackEvent("submit_signup_information",
            mapOf(
                "login_session_id" to (SplashInitActivity.loginSessionId ?: ""),
                "name" to updatedName,
                "email" to updatedEmail,
                "referral_code" to referralCode,
                "timestamp" to System.currentTimeMillis().toString()
            )
        )
        // The result of this update comes back asynchronously through the successMessage,
        // errorMessage and updateLoading observers in observeViewModels.
        signupViewModel.updateUserProfile(updatedName, updatedEmail, referralCode, term)
    }

    private fun setupOnBoardingView() {
        onBoardingView.visibility = View.VISIBLE
        // Prefills the name and email fields with the values from the social login, so the user
        // only has to confirm them.
        onBoardingView.prefillFields(loginViewModel.socialEmail, loginViewModel.socialName)
        onBoardingView.listener = (object : OnBoardingView.OnRegisterViewListener {
            override fun onBack() {
                hostActivity.showNewLoginFragment(false)
            }

            override fun onOpenWebView(intent: Intent?) {
                intent ?: return
                hostActivity.run {
                    startActivity(intent)
                    // Called right after startActivity, so the web view slides in from the bottom
                    // while the current screen holds still.
                    overridePendingTransition(R.anim.bottom_in, R.anim.hold)
                }
            }

            override fun onSubmit(
                name: String,
                email: String,
                referralCode: String,
                term: String
            ) {
                // The profile update starts before any analytics call. The try block below
                // therefore only guards tracking, and a tracking exception cannot stop the
                // submission.
                submitSignupInformation(name, email, referralCode, term)
                try {
                    BeAppTracking.trackEvent("select",
                        ParamProvider.informationScreenComponentParams(
                            "button_done_information"
                        )
                    )
                    BeAppTracking.trackEventOnTracker2("clever_tap_signup_info_screen_select",
                        ParamProvider.informationScreenComponentParams(
                            "button_done_information"
                        )
                    )
                    trackSelectEvent("submit_information_sign_up")
                } catch (ignored: Exception) {
                    // no-op
                }
            }

            override fun onFieldFocused(name: String) {
                try {
                    BeAppTracking.trackEvent("select",
                        ParamProvider.informationScreenComponentParams(name)
                    )
                    BeAppTracking.trackEventOnTracker2("clever_tap_signup_info_screen_select",
                        ParamProvider.informationScreenComponentParams(name)
                    )
                    // Maps the view's field names to this screen's component ids. Any other name
                    // maps to an empty id, and then only the two events above are sent, without
                    // the select event.
                    val componentId = when (name) {
                        "input_email" -> "input_infor_email"
                        "input_referral" -> "input_infor_referral"
                        "input_name" -> "input_infor_name"
                        else -> ""
                    }
                    if (componentId.isNotEmpty()) {
                        trackSelectEvent(componentId)
                    }
                } catch (ignored: Exception) {
                    // no-op
                }
            }
        })
        // The screen-view events are sent once per onViewCreated, after the listener is attached.
        // Exceptions are swallowed so that tracking cannot break the screen.
        try {
            BeAppTracking.trackEvent("component_view",
                ParamProvider.informationScreenParams()
            )
            BeAppTracking.trackEventOnTracker2("clever_tap_signup_info_screen_view",
                ParamProvider.informationScreenParams()
            )
        } catch (ignored: Exception) {
            // no-op
        }
    }

    private fun observeViewModels() {
        // The !! throws a NullPointerException if a null referral code is delivered, so
        // Data.referralCode must only emit non-null values while this screen is observing it.
        this.observeData(Data.referralCode
        ) { onBoardingView.setReferralCode(it!!) }
        with(signupViewModel) {
            this@SignupFormFragment.observeEventWith(getSignupContent()) {
                onBoardingView.setSignupData(it)
            }
            this@SignupFormFragment.observeEventWith(getContentErrorMessage()
            ) { DialogPopup.showMessageDialog(hostActivity, it) }
            this@SignupFormFragment.observeEventWith(getSuccessMessage()) {
                // Registration is tracked only when user data is present; navigation below runs
                // either way.
                Data.getUserData()?.run {
                    BeAppTracking.trackRegistrationComplete("Phone",
                        Utils.getCountryCode(hostActivity),
                        phoneNo)
                }
                // Passes the login activity's original intent extras on to the chat screen.
                // finish() then removes the login flow from the back stack, so Back does not
                // return here.
                navigator.toChatScreen(hostActivity, hostActivity.intent.extras)
                hostActivity.run {
                    overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left
                    )
                    finish()
                }
            }
            this@SignupFormFragment.observeEventWith(getErrorMessage()) {
                // An empty error message falls back to the generic connection-lost dialog, while a
                // non-empty one is shown as given.
                if (it.isNotEmpty()) Utils.showErrorMessage(hostActivity, it)
                else DialogPopup.showMessageDialog(
                    hostActivity,
                    Utils.getString(R.string.connection_lost_please_try_again)
                )
            }
            // Loading of the signup content shows a blocking dialog. Loading of the profile update
            // only changes the submit control, via updateLoading below.
            this@SignupFormFragment.observeData(getFetchLoading()
            ) { loading ->
                if (loading) DialogPopup.showLoadingDialog(hostActivity)
                else DialogPopup.dismissProgressDialog()
            }
            this@SignupFormFragment.observeData(getUpdateLoading()
            ) { loading -> onBoardingView.setSubmitLoading(loading) }
        }
    }

    /**
     * Sends a select event for this screen with the current phone number, or an empty string when
     * no user data exists. Nothing is sent if getTracker(0) returns null.
     */
    private fun trackSelectEvent(componentId: String) {
        val phoneNo = Data.getUserData()?.phoneNo ?: ""
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                "screen_name" to "submit_information_screen",
                "component_id" to componentId,
                "phone_no" to phoneNo
            )
        )
    }

    /**
     * Same payload shape as trackSelectEvent but without a component id. It is called first in
     * onViewCreated, before the view is set up.
     */
    private fun trackComponentView() {
        val phoneNo = Data.getUserData()?.phoneNo ?: ""
        BeAppTracking.getTracker(0)?.track(
            "component_view", mapOf(
                "screen_name" to "submit_information_screen",
                "phone_no" to phoneNo
            )
        )
    }
}
