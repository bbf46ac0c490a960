/*
 * Renders a phone-number sign-in form with a phone input, a continue button, optional Facebook and
 * Google buttons and a terms caption, and reports user actions to a host through
 * OnRideWithBeListener. Construction first binds the texts and then wires the listeners. Every
 * phone edit re-runs the continue-button rule and then the inline error rule, and both branch on
 * whether the country code is "+84". A continue tap strips the number's leading zeros and either
 * shows an error or passes the result to the host. The terms caption comes from a remote JSON
 * config, with built-in strings as the fallback. Link taps hand a WebViewActivity intent to the
 * host instead of starting it.
 */
package xyz.be.customer.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.util.LocaleHelper
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder.Companion.create
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil.Companion.fromSpannableEx
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil.SpannableStringListener
import xyz.be.coreui.widget.BeEditText
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.databinding.LayoutRideWithBeBinding
import xyz.be.customer.newHome.model.Style.BOLD
import xyz.be.customer.newHome.model.Style.Companion.getTypeByValue
import xyz.be.customer.newHome.model.Style.LINK
import xyz.be.customer.newHome.model.TermModel
import xyz.be.customer.platform.tracking.trackSelectOptionalIndex
import xyz.be.customer.social.SocialType
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.models.enums.InputViewState
import xyz.be.customer.v3.utils.capitalizeFirst
import xyz.be.customer.v3.widgets.beInputPhone.beInputPhoneListener

class RideWithBeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly under this
     * RelativeLayout.
     */
    private val binding = LayoutRideWithBeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * These getters re-read the binding on each access, so they always reflect the single inflated
     * layout.
     */
    private val btnContinue get() = binding.btnContinue
    private val btnFB get() = binding.btnFB
    private val btnGoogle get() = binding.btnGoogle
    private val llSocialView get() = binding.llSocialLogin
    private val tvAgreeTermsCondition get() = binding.tvAgreeTermsCondition
    private val tvLoginNow get() = binding.tvLoginNow
    private val vwInputPhone get() = binding.vwInputPhone
    /**
     * Looked up by id inside the phone input on every access; used only to drop focus when the
     * region picker is tapped.
     */
    private val edtPhone get() = vwInputPhone.findViewById<BeEditText>(R.id.edtPhone)

    // Terms text built from the remote config; null when the config does not enable it for this screen
    private val termAndConditions: SpannableString? get() {
        // An empty config goes straight to the built-in default. A non-empty config that parses
        // but has no screen map, or a "phone_number_screen" flag other than 1, falls through to
        // the null return at the end.
        val termConfig = RemoteConfig.textThree
        if (!TextUtils.isEmpty(termConfig)) {
            try {
                val item = GsonUtils.getGson().fromJson(termConfig, TermModel::class.java)
                if (item != null) {
                    val screen = item.screen
                    if (screen != null) {
                        val phoneNumberScreen = screen["phone_number_screen"]
                        if (phoneNumberScreen != null && phoneNumberScreen == 1) {
                            // Vietnamese content is chosen only when the app locale is exactly
                            // "vi"; every other language uses the English segments.
                            val data = if (LocaleHelper.getLanguage(MyApplication.getInstance()) == "vi") {
                                item.content?.vi
                            } else {
                                item.content?.en
                            }
                            var rawValue = ""
                            data?.forEach {
                                rawValue += it.text
                            }
                            val spanAll =
                                fromSpannableEx(
                                    context,
                                    create(rawValue)
                                        .setStyle(R.style.CaptionBigRegular)
                                        .setTextColorRes(
                                            context,
                                            R.color.text_sub_color
                                        )
                                        .build()
                                )

                            // After the base caption, only segments whose style resolves to LINK
                            // or BOLD get an extra span. Segments of any other style keep the base
                            // styling.
                            data?.forEach { item ->
                                if (getTypeByValue(item.style) == LINK) {
                                    spanAll.addSpannable(
                                        create(item.text ?: "")
                                            .setStyle(R.style.CaptionBigRegular)
                                            .setTextColorRes(context, R.color.ocean_blue)
                                            .setListener(object : SpannableStringListener {
                                                // On a tap, the segment's own link and text become
                                                // the URL and title of the web view intent, and a
                                                // missing value becomes an empty string.
                                                override fun onTextClicked(text: String) {
                                                    try {
                                                        val link = item.link ?: ""
                                                        val title = item.text ?: ""
                                                        listener?.launchIntent(
                                                            WebViewActivity.buildBasicIntent(
                                                                context, link, title, true, true
                                                            )
                                                        )
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                            })
                                            .build()
                                    )
                                } else if (getTypeByValue(item.style) == BOLD) {
                                    spanAll.addSpannable(
                                        create(item.text ?: "")
                                            .setStyle(R.style.CaptionMediumSemi)
                                            .setTextColorRes(context, R.color.text_sub_color)
                                            .build()
                                    )
                                }
                            }
                            // Missing content for the chosen language yields null here, even
                            // though the rest of the config was valid.
                            return if (data != null) spanAll.build() else null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while parsing or building, such as malformed JSON, falls back to
                // the built-in terms text instead of showing nothing.
                return termAndConditionsDefault
            }
        } else {
            return termAndConditionsDefault
        }
        return null
    }

    /**
     * Built fresh on each access from string resources. The two link names are substituted into
     * the agree_terms_condition template, then each is given its own clickable span.
     */
    private val termAndConditionsDefault: SpannableString get() {
        val strTermsConditions = resources.getString(R.string.terms_condition)
        val strContracts = resources.getString(R.string.contracts)

        val strArg = String.format(
            resources.getString(R.string.agree_terms_condition),
            strTermsConditions,
            strContracts
        )

        return fromSpannableEx(
            context,
            create(strArg)
                .setStyle(R.style.TextView_B3)
                .setTextColorRes(context, R.color.navy600)
                .build()
        )
            .addSpannable(
                create(strTermsConditions)
                    .setStyle(R.style.TextView_C1)
                    .setTextColorRes(context, R.color.ocean_blue)
                    .setListener(object : SpannableStringListener {
                        override fun onTextClicked(text: String) {
                            try {
                                // The URL comes from the stored "terms_of_use_url" preference, and
                                // the string resource is the default when that preference is
                                // absent.
                                val termsAndCondition =
                                    Prefs.create(context).getString(
                                        "terms_of_use_url", context.getString(
                                            R.string.terms_of_use_url
                                        )
                                    )
                                listener?.launchIntent(
                                    WebViewActivity.buildBasicIntent(
                                        context,
                                        if (termsAndCondition.startsWith("http://") || termsAndCondition.startsWith(
                                                "https://"
                                            )
                                        ) termsAndCondition else "http://$termsAndCondition",
                                        strTermsConditions,
                                        true,
                                        true
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                    .build()
            )
            .addSpannable(
                create(strContracts)
                    .setStyle(R.style.TextView_C1)
                    .setTextColorRes(context, R.color.ocean_blue)
                    .setListener(object : SpannableStringListener {
                        override fun onTextClicked(text: String) {
                            try {
                                // Same lookup and scheme rule as the terms link, using the
                                // "contracts_url" preference and resource.
                                val contracts =
                                    Prefs.create(context).getString(
                                        "contracts_url", context.getString(
                                            R.string.contracts_url
                                        )
                                    )
                                listener?.launchIntent(
                                    WebViewActivity.buildBasicIntent(
                                        context,
                                        if (contracts.startsWith("http://") || contracts.startsWith("https://")) contracts else "http://$contracts",
                                        strContracts,
                                        true,
                                        true
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                    .build()
            )
            .build()
    }

    /**
     * All callbacks are null-safe, so taps and edits before a host assigns this do nothing beyond
     * the view's own state changes.
     */
    var listener: OnRideWithBeListener? = null

    /**
     * Read from the phone input on every access, so validation always uses the currently selected
     * region.
     */
    val countryCode: String get() = vwInputPhone.countryCode

    val phoneNumber: String get() = vwInputPhone.phoneNumber

    /**
     * Returns the caption as plain text without its spans.
     */
    fun getTermContent() = tvAgreeTermsCondition.text.toString()

    init {
        // bindLoginTexts must run before initListeners. It performs the first continue-button
        // evaluation while phoneMaxLength is still 0.
        setBackgroundColor(Color.WHITE)
        bindLoginTexts()
        initListeners()
    }

    fun setInputState(state: InputViewState) {
        vwInputPhone.setViewState(state)
    }

    /**
     * Extends the normal animation reset to the nested phone input, whose animations are not
     * cleared by the super call alone.
     */
    override fun clearAnimation() {
        super.clearAnimation()

        vwInputPhone.clearAnimation()
    }

    /**
     * After all three spinners stop, the continue button's enabled state is recomputed from the
     * current input.
     */
    fun resetLoadingState() {
        btnContinue.setLoading(false, this)
        btnFB.setLoading(false, this)
        btnGoogle.setLoading(false, this)
        refreshContinueButton()
    }

    fun setContinueLoading(isLoading: Boolean) {
        btnContinue.setLoading(isLoading, this)
    }

    fun setSocialLoading(isLoading: Boolean, socialType: SocialType) {
        // Social types other than Facebook and Google are ignored.
        when (socialType) {
            SocialType.FACEBOOK -> {
                btnFB.setLoading(isLoading, this)
            }

            SocialType.GOOGLE -> {
                btnGoogle.setLoading(isLoading, this)
            }

            else -> {
            }
        }
    }

    fun setCallingCodeIcon(url: String) {
        vwInputPhone.setCallingCodeIcon(url)
    }

    fun setCallingCodeText(text: String) {
        vwInputPhone.setCallingCodeText(text)
    }

    /**
     * A host-supplied message that overrides the default invalid-phone text in the inline check
     * and the "+84" continue check. The generic invalid-number branch of the continue tap always
     * uses the default text.
     */
    private var errorMsg: String? = null
    fun setErrorMsg(message: String?) {
        errorMsg = message
    }

    /**
     * Used only by the inline error check for codes other than "+84". Until a host sets it, any
     * non-empty number for those codes exceeds it.
     */
    private var phoneMaxLength: Int = 0
    fun setPhoneMaxLength(maxlength: Int) {
        phoneMaxLength = maxlength
        refreshContinueButton()
        // Re-validates the number already typed, so the error shown follows the new limit at once.
        onPhoneInputChanged(phoneNumber)
    }

    fun setPhoneNumberIfAvailable(phoneNumber: String) {
        vwInputPhone.setText(phoneNumber)
        // A number supplied by the host is shown with the input set to INACTIVE.
        vwInputPhone.setViewState(InputViewState.INACTIVE)
    }

    private fun refreshContinueButton() {
        val phone = phoneNumber
        val firstPhoneChar = phone.capitalizeFirst()
        // Holds the phone only when capitalizeFirst returns "0", and null otherwise, marking
        // whether the number starts with a zero.
        val hasLeadingZero = if (firstPhoneChar != "0") null else phone

        // For "+84" the button is enabled only at exactly 10 characters with a leading zero or 9
        // without one. For example, "0" followed by nine digits is 10 characters and enables it,
        // while adding one more digit disables it. Any other code accepts any length up to 15.
        btnContinue.isEnabled =
            if (countryCode == "+84" && hasLeadingZero != null && this.phoneNumber.length == 10) {
                true
            } else countryCode == "+84" && hasLeadingZero == null && this.phoneNumber.length == 9
                    || countryCode != "+84" && this.phoneNumber.length <= 15
    }

    private fun onPhoneInputChanged(text: String?) {
        val hasLeadingZero = if (text != null && text.capitalizeFirst() == "0") text else null

        // For "+84" an error shows only when the number is too long: over 10 characters with a
        // leading zero or over 9 without one. Shorter input is left unflagged because the button
        // rule already blocks it. Other codes show an error once the length exceeds
        // phoneMaxLength. Empty input always clears the error.
        if (!Utils.isEmpty(text) && (countryCode == "+84" || (text?.length ?: 0) > phoneMaxLength)
            && (countryCode != "+84"
                    || (hasLeadingZero == null || this.phoneNumber.length > 10)
                    && (hasLeadingZero != null || this.phoneNumber.length > 9))
        ) {
            val mMessage = errorMsg ?: resources.getString(R.string.invalid_phone_error)
            vwInputPhone.setErrorMessage(mMessage)
        } else {
            vwInputPhone.clearError()
        }
    }

    private fun initListeners() {
        vwInputPhone.listenerInput = (object : beInputPhoneListener {
            // Tapping the region picker reports onInputFocused and removes focus from the phone
            // field.
            override fun onRegionClicked() {
                listener?.onInputFocused()
                edtPhone.clearFocus()
            }

            override fun onInputRowClicked() {
                listener?.onInputCleared()
            }

            override fun onPhoneFocused() {
                listener?.onInputDone()
            }

            // The button rule runs before the error rule, so both reflect the same edit.
            override fun onPhoneChanged(phone: String) {
                refreshContinueButton()
                onPhoneInputChanged(phone)
            }
        })
        btnContinue.setOnClickListener { view ->
            Utils.hideKeyboard(context, vwInputPhone)

            // All leading zeros are stripped before validation, so "0" followed by nine digits
            // becomes nine digits.
            val phoneNumber = vwInputPhone.phoneNumber.replace(Regex("^0+"), "")
            if (Utils.isValidPhone(phoneNumber)) {
                if (countryCode == "+84") {
                    // For "+84" the stripped number is rebuilt with the calling code taken from
                    // Utils.getCallingCode(context), not from the selected country code. The
                    // result must pass isPhoneNumber and be 10 characters if it starts with "0" or
                    // 9 if it does not.
                    val phoneMobile = Utils.retrievePhoneNumberTenChars(phoneNumber, Utils.getCallingCode(context))
                    val isPhone = Utils.isPhoneNumber(phoneMobile)
                    if (!isPhone || (phoneMobile.startsWith("0") && phoneMobile.length != 10 || (!phoneMobile.startsWith(
                            "0"
                        ) && phoneMobile.length != 9))
                    ) {
                        val mMessage = errorMsg
                            ?: resources.getString(R.string.invalid_phone_error)
                        vwInputPhone.setErrorMessage(mMessage)
                    } else {
                        // The tracking event is sent only for "+84" numbers that pass, before the
                        // host callback. Other codes reach the host without a tracking call.
                        BeAppTracking.trackSelectOptionalIndex(
                            "sign_in",
                            "button_continue",
                            null
                        )
                        listener?.onContinueWithPhone(phoneMobile)
                    }
                } else {
                    // Other country codes pass the zero-stripped number without the length check.
                    listener?.onContinueWithPhone(phoneNumber)
                }
            } else {
                val mMessage = resources.getString(R.string.invalid_phone_error)
                vwInputPhone.setErrorMessage(mMessage)
            }
        }
        // Each social button logs its own index, 1 for Facebook and 2 for Google, before the host
        // callback.
        btnFB.setOnClickListener { view ->
            BeAppTracking.trackSelectOptionalIndex(
                "sign_in",
                "button_social_network",
                1
            )
            listener?.onSocialLogin(SocialType.FACEBOOK)
        }
        btnGoogle.setOnClickListener { view ->
            BeAppTracking.trackSelectOptionalIndex(
                "sign_in",
                "button_social_network",
                2
            )
            listener?.onSocialLogin(SocialType.GOOGLE)
        }
    }

    private fun bindLoginTexts() {
        refreshContinueButton()
        // The login prompt is the login_now template filled with the be string, and the be part is
        // then given a bold span.
        val strBE = resources.getString(R.string.be)
        val strHaveAlreadyHadBeAccount = String.format(
            context.getString(R.string.login_now),
            strBE
        )

        val loginNow = fromSpannableEx(
            context,
            create(SpannableString(strHaveAlreadyHadBeAccount))
                .setStyle(R.style.BodyMediumRegular)
                .setTextColorRes(context, R.color.navy600)
                .build()
        )
            .addSpannable(
                create(strBE)
                    .setStyle(R.style.BodyMediumBold)
                    .setTextColorRes(context, R.color.navy600)
                    .build()
            )
            .build()

        tvLoginNow.text = loginNow

        // Read once into a local because the getter re-parses the remote config on every access.
        val termsAndConditionsText = termAndConditions
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvAgreeTermsCondition.movementMethod = LinkMovementMethod.getInstance()
        tvAgreeTermsCondition.text = termsAndConditionsText

        if (RemoteConfig.isFeatureFour) {
            llSocialView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the social row's space in the layout when the
            // feature is off.
            llSocialView.visibility = View.INVISIBLE
        }
    }

    /**
     * Callbacks from this view to its host. The view never starts activities itself; launchIntent
     * passes web view intents for the host to start.
     */
    interface OnRideWithBeListener {
        fun onContinueWithPhone(phoneNumber: String)

        fun onSocialLogin(type: SocialType)

        fun onInputDone()

        fun onInputFocused()

        fun onInputCleared()

        fun launchIntent(intent: Intent?)
    }
}
