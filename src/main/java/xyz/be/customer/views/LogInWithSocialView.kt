/*
 * Hosts the phone-entry step of a social log-in flow: a back button, a country-code phone input, a
 * terms text with tappable links and a Continue button. Each keystroke in the phone input re-runs
 * two checks: one enables or disables Continue, the other shows or clears an inline error.
 * Continue runs a stricter check and then calls the host through listener. The terms text comes
 * from a remote-config JSON model, with a built-in two-link text as the fallback. Link taps never
 * open pages here; they pass a ready intent to the host.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.util.LocaleHelper
import xyz.be.coreui.component.button.BeButton
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.coreui.widget.BeEditText
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.databinding.LayoutLoginWithSocialBinding
import xyz.be.customer.newHome.model.Style
import xyz.be.customer.newHome.model.TermModel
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.utils.capitalizeFirst
import xyz.be.customer.v3.widgets.beInputPhone

class LogInWithSocialView : RelativeLayout {
    /**
     * Inflated once in init; every view getter below reads through it, so none may be touched
     * before init runs.
     */
    private val binding: LayoutLoginWithSocialBinding

    private val imageViewBackWithSocial: ImageView
        get() = binding.imageViewBackWithSocial
    private val vwInputPhone: beInputPhone
        get() = binding.vwInputPhone
    private val tvAgreeTermsCondition: TextView
        get() = binding.tvAgreeTermsCondition
    private val btnContinue: BeButton
        get() = binding.btnContinue

    /**
     * Length limit for codes other than +84, set by setPhoneMaxLength. While it stays 0, any
     * non-empty number under another code counts as too long in validatePhoneInput.
     */
    private var maxPhoneLength: Int = 0
    /**
     * Set through setErrorMsg and used in place of the default invalid-phone text. It is only read
     * when an error is shown, so changing it does not refresh an error already on screen.
     */
    private var customErrorMessage : String? = null
    /**
     * The edit text is looked up by id inside the input view on every call, not cached.
     */
    private fun findEdtPhone(): BeEditText = vwInputPhone.findViewById(R.id.edtPhone)

    /**
     * Also clears the phone input's own animation, since clearing the parent's does not reach the
     * child.
     */
    override fun clearAnimation() {
        super.clearAnimation()
        vwInputPhone.clearAnimation()
    }

    fun getCountryCode(): String = vwInputPhone.countryCode

    fun getPhoneNumber(): String = vwInputPhone.phoneNumber

    /**
     * Returns only the plain characters of the terms text; the link spans are dropped.
     */
    fun getTermsCondition(): String = tvAgreeTermsCondition.text.toString()

    fun setLoading(isLoading: Boolean) {
        // Passes this view along with the flag so the button can act on its parent while loading.
        btnContinue.setLoading(isLoading, this)
    }

    fun setCallingCodeIcon(url: String) {
        vwInputPhone.setCallingCodeIcon(url)
    }

    fun setCallingCodeText(text: String) {
        vwInputPhone.setCallingCodeText(text)
    }

    fun setErrorMessage(text: String) {
        vwInputPhone.setErrorMessage(text)
    }

    // For +84 a number needs 10 digits with a leading zero or 9 without; other codes allow up to 15.
    private fun updateContinueButtonState() {
        // The flag is set when the result of capitalizeFirst on the number equals "0"; validPhone
        // is the number when the flag is set and null otherwise.
        val isStartWithZero = getPhoneNumber().capitalizeFirst() == "0"
        val validPhone = getPhoneNumber().takeIf { isStartWithZero }

        // Under +84 the button ends up enabled only for flag set with length 10, or flag clear
        // with length 9. For example, a flagged 9-character number stays disabled. Under any other
        // code it is enabled whenever the length is 15 or less.
        btnContinue.isEnabled = when {
            getCountryCode() == "+84" ->
                (validPhone == null || getPhoneNumber().length != 10) &&
                        (validPhone != null || getPhoneNumber().length != 9)

            else -> getPhoneNumber().length > 15
        }.not()
    }

    /**
     * Runs while typing, so under +84 it flags only numbers that are too long; too-short ones are
     * left to the Continue check.
     */
    private fun validatePhoneInput(it: String?) {
        val isStartWithZero = it?.capitalizeFirst() == "0"
        // Under +84 an error shows when the flag is set and the length exceeds 10, or the flag is
        // clear and it exceeds 9. The flag comes from the argument, but the lengths come from
        // getPhoneNumber(). Under other codes an error shows when the argument's length exceeds
        // maxPhoneLength. Empty input never shows an error.
        val isInvalidPhone = !Utils.isEmptyInput(it)
                && (getCountryCode() == "+84" || (it?.length ?: 0) > maxPhoneLength)
                && (getCountryCode() != "+84"
                || (!isStartWithZero || getPhoneNumber().length > 10) && (isStartWithZero || getPhoneNumber().length > 9))
        if (isInvalidPhone) {
            val message = customErrorMessage ?: resources.getString(R.string.invalid_phone_error)
            setErrorMessage(message)
        } else {
            vwInputPhone.clearError()
        }
    }

    // Built from the remote config; null when the config does not enable it for this screen.
    private val termAndConditions: SpannableString?
        get() {
            // The getter rebuilds the whole text on each read; initContent is the only reader.
            val termsModel = RemoteConfig.textThree
            if (!TextUtils.isEmpty(termsModel)) {
                try {
                    // A null parse result, a missing screen map or a missing "information_screen"
                    // entry all make the getter return null, and the terms view is then left
                    // empty. Only a thrown exception or an empty config string falls back to the
                    // default text.
                    return GsonUtils.getGson().fromJson(termsModel, TermModel::class.java)?.let {
                        it.screen?.get("information_screen")?.let { value ->
                            if (value == 1) {
                                // Picks the Vietnamese list when the current language is "vi"; any
                                // other language gets the English list.
                                val contentList = it.content?.let { content ->
                                    if (LocaleHelper.getCurrentLanguage(MyApplication.getAppContext()) == "vi") content.vi else content.en
                                }

                                // The base text joins the text of every item in order, links
                                // included, so link text appears once in the base and is then
                                // styled by addSpannable.
                                var fullText = ""
                                contentList?.forEach { content ->
                                    fullText += content.text
                                }

                                // Styles the whole base text first; link styles are layered on top
                                // afterwards.
                                val spannableUtil = SpannableStringUtil.fromSpannableEx(
                                    context,
                                    SpannableBuilder.create(fullText)
                                        .setStyle(R.style.TextView_B3)
                                        .setTextColorRes(context, R.color.navy600)
                                        .build()
                                )
                                // Items whose style does not map to Style.LINK stay plain base
                                // text.
                                contentList?.let { list ->
                                    list.forEach { content ->
                                        if (Style.getTypeByValue(content.style) == Style.LINK) {
                                            spannableUtil.addSpannable(
                                                SpannableBuilder.create(content.text.orEmpty())
                                                    .setStyle(R.style.TextView_C1)
                                                    .setTextColorRes(context, R.color.ocean_blue)
                                                    .setListener(object : SpannableStringUtil.SpannableStringListener {
                                                        override fun onTextClicked(text: String) {
                                                            try {
                                                                // Each link opens the item's own link and title; a
                                                                // missing value becomes an empty string, and any
                                                                // exception from building the intent is printed and
                                                                // the tap ignored.
                                                                listener?.onOpenWebView(
                                                                    WebViewActivity.buildBasicIntent(
                                                                        context,
                                                                        content.link.orEmpty(),
                                                                        content.text.orEmpty(),
                                                                        true,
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
                                        }
                                    }
                                    spannableUtil.build()
                                }
                            } else {
                                // Only the value 1 enables the remote terms; any other value
                                // yields null.
                                null
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A config string that fails to parse still shows the default terms text.
                    return termAndConditionsDefault
                }
            } else return termAndConditionsDefault
        }

    /**
     * Fallback text: the formatted agree_terms_condition string with the terms and contracts
     * phrases made into two separate links.
     */
    private val termAndConditionsDefault: SpannableString
        get() {
            val termCondition = resources.getString(R.string.terms_condition)
            val contracts = resources.getString(R.string.contracts)
            val policyAndTerms =
                String.format(resources.getString(R.string.agree_terms_condition), termCondition, contracts)
            return SpannableStringUtil.fromSpannableEx(
                context,
                SpannableBuilder.create(policyAndTerms)
                    .setStyle(R.style.TextView_B3)
                    .setTextColorRes(context, R.color.navy600)
                    .build(),
            ).addSpannable(
                SpannableBuilder.create(termCondition)
                    .setStyle(R.style.TextView_C1)
                    .setTextColorRes(context, R.color.ocean_blue)
                    .setListener(object : SpannableStringUtil.SpannableStringListener {
                        override fun onTextClicked(text: String) {
                            try {
                                // The URL is read at tap time from preferences under
                                // "terms_of_use_url", with the bundled string as the fallback, so
                                // a newly stored value applies without rebuilding the text.
                                val termsLinkFromRemote =
                                    Prefs.create(context).getString(
                                        "terms_of_use_url",
                                        context.getString(R.string.terms_of_use_url),
                                    )
                                val termsLinkHttps = if (termsLinkFromRemote.startsWith("http://")
                                    || termsLinkFromRemote.startsWith("https://")) {
                                    termsLinkFromRemote
                                } else {
                                    "http://$termsLinkFromRemote"
                                }
                                listener?.onOpenWebView(
                                    WebViewActivity.buildBasicIntent(
                                        context,
                                        termsLinkHttps,
                                        termCondition,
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
            ).addSpannable(
                SpannableBuilder.create(contracts)
                    .setStyle(R.style.TextView_C1)
                    .setTextColorRes(context, R.color.ocean_blue)
                    .setListener(object : SpannableStringUtil.SpannableStringListener {
                        override fun onTextClicked(text: String) {
                            try {
                                // Same flow as the terms link, but with the "contracts_url" key
                                // and the contracts title.
                                val contractLinkFromRemote =
                                    Prefs.create(context).getString(
                                        "contracts_url",
                                        context.getString(R.string.contracts_url),
                                    )
                                val contractLinkHttps = if (contractLinkFromRemote.startsWith("http://")
                                    || contractLinkFromRemote.startsWith("https://")) {
                                    contractLinkFromRemote
                                } else {
                                    "http://$contractLinkFromRemote"
                                }
                                listener?.onOpenWebView(
                                    WebViewActivity.buildBasicIntent(
                                        context,
                                        contractLinkHttps,
                                        contracts,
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
            ).build()
        }

    /**
     * Every callback is a safe call, so events are dropped while this is null.
     */
    var listener: OnLogInWithSocialListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates with this view as the parent; the binding must be assigned before the view
        // getters, initContent or setupListeners are used.
        binding = LayoutLoginWithSocialBinding.inflate(LayoutInflater.from(context), this)

        setBackgroundColor(Color.WHITE)
        // initContent has to run before setupListeners so the first button state and the terms
        // text are set before any input event arrives.
        initContent()
        setupListeners()
    }

    private fun initContent() {
        // Sets the starting enabled state from whatever the input holds at construction.
        updateContinueButtonState()

        // Without LinkMovementMethod the clickable spans in the terms text would not receive taps.
        tvAgreeTermsCondition.movementMethod = LinkMovementMethod.getInstance()
        tvAgreeTermsCondition.text = termAndConditions
    }

    private fun setupListeners() {
        imageViewBackWithSocial.setOnClickListener(this::onBackClicked)
        vwInputPhone.listenerInput = (object : beInputPhone.beInputPhoneListener {
            override fun onRegionClicked() {
                // Picking a region tells the host the input was cleared and drops focus from the
                // edit text.
                listener?.onInputCleared()
                findEdtPhone().clearFocus()
            }

            override fun onPhoneFocused() {

            }

            // Updates the button first, then the inline error, from the same text.
            override fun onPhoneChanged(it: String) {
                updateContinueButtonState()

                validatePhoneInput(it)
            }

            override fun onInputRowClicked() {
                // Reports that the phone input row was selected, using a fixed screen name and
                // component id.
                BeAppTracking.getTracker(0)?.track(
                    "select",
                    mapOf(
                        "screen_name" to "input_phone_to_link",
                        "component_id" to "input_phone_number",
                    )
                )
            }

        })
        btnContinue.setOnClickListener(this::onContinueClicked)
    }

    private fun onBackClicked(view: View) {
        listener?.onBack()
    }

    private fun onContinueClicked(view: View) {
        // Hides the keyboard before anything else so that an error message is not covered.
        Utils.hideKeyboard(context, vwInputPhone)

        // Strips all leading zeros, for example "00912" becomes "912", before the numeric check.
        var phone = vwInputPhone.phoneNumber.replace("^0+".toRegex(), "")
        if (Utils.isNumeric(phone)) {
            // Only +84 numbers are checked here.
            if (getCountryCode() != "+84") {
                // Numbers under other codes are accepted here without a length check, and the
                // return also skips the tracking event below.
                listener?.onContinueValid()
                return
            }
            // The +84 number is reshaped to its national form before it is validated.
            phone = Utils.retrievePhoneNumberTenChars(phone, Utils.getCallingCode(context))
            val isValidPhone = Utils.isValidPhoneNumber(phone)
            val isStartWithZero = phone.startsWith("0")
            // Because && binds tighter than ||, this reads as: error when invalid, when it starts
            // with 0 and its length is not 10, or when it does not start with 0 and its length is
            // not 9.
            if ((isValidPhone && (isStartWithZero && phone.length != 10)
                    || (!isStartWithZero && phone.length != 9))
                || isValidPhone.not()) {
                val maxLength = customErrorMessage ?: resources.getString(R.string.invalid_phone_error)
                setErrorMessage(maxLength)
            } else {
                listener?.onContinueValid()
            }
        } else {
            // A non-numeric number always gets the default message, even when a custom one is set.
            setErrorMessage(resources.getString(R.string.invalid_phone_error))
        }

        // Sent after +84 and non-numeric attempts, with the processed phone value, not the raw
        // input.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to "input_phone_to_link",
                "component_id" to "button_continue",
                "phone" to phone,
                "country_code" to getCountryCode(),
            )
        )
    }

    fun setErrorMsg(errorMsg: String?) {
        // Does not re-run validation; the new message shows on the next failed check.
        customErrorMessage = errorMsg
    }

    fun setPhoneMaxLength(maxLength: Int) {
        maxPhoneLength = maxLength

        // Re-checks the current input against the new limit so the button and the error match it
        // at once.
        updateContinueButtonState()
        validatePhoneInput(getPhoneNumber())
    }

    /**
     * Host callbacks: onOpenWebView receives a ready intent for the host to start, and
     * onInputCleared fires when the region picker is tapped.
     */
    interface OnLogInWithSocialListener {
        fun onBack()

        fun onContinueValid()

        fun onOpenWebView(intent: Intent)

        fun onInputCleared()
    }
}
