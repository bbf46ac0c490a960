/*
 * Implements an Android sign-up form view that collects a name, an email and an optional referral
 * code, and shows a terms line with tappable links. The layout is inflated first; init then builds
 * the terms text, prefills the fields and attaches focus listeners that report analytics-style
 * event names to OnRegisterViewListener. Labels, helper texts and error messages come from
 * setSignupData, so name and referral error texts stay null until it is called. On submit, all
 * three fields are validated together, focus moves to the first invalid one, and the trimmed
 * values go to listener.onSubmit.
 */
package xyz.be.customer.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.util.LocaleHelper
import xyz.be.coreui.component.button.BeButton
import xyz.be.coreui.component.textfield.TextFieldListenerAdapter
import xyz.be.coreui.component.textfield.TextFieldState
import xyz.be.coreui.component.textfield.TextFieldV2
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.databinding.LayoutOnboardingBinding
import xyz.be.customer.newHome.model.ContentItem
import xyz.be.customer.newHome.model.ContentSignupFormResponse
import xyz.be.customer.newHome.model.Style
import xyz.be.customer.newHome.model.TermModel
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.utils.isBlankOrNull

/**
 * View for onboarding flow
 * Steps: name, email, referral, term
 */
class OnBoardingView : RelativeLayout {
    /**
     * Inflating with this as parent attaches the layout to this RelativeLayout. Kotlin runs
     * property initializers and init blocks in declaration order, so binding is ready before the
     * init block below uses it.
     */
    private val binding: LayoutOnboardingBinding = LayoutOnboardingBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Every callback goes through a safe call, so events raised while no listener is set,
     * including any during init, are dropped.
     */
    var listener: OnRegisterViewListener? = null
    private var signupData: ContentSignupFormResponse? = null

    /**
     * These getters read from binding on every access and hold no state of their own.
     */
    private val bPromoSubmit: BeButton get() = binding.bPromoSubmit
    private val beTFEmail: TextFieldV2 get() = binding.beTFEmail
    private val beTFName: TextFieldV2 get() = binding.beTFName
    private val beTFReferralCode: TextFieldV2 get() = binding.beTFReferralCode
    private val imageViewBackOnBoarding: ImageView get() = binding.imageViewBackOnBoarding
    private val svSignupOnboarding: ScrollView get() = binding.svSignupOnboarding
    private val tvAgreeTermsCondition: BeTextView get() = binding.tvAgreeTermsCondition

    /**
     * All are null until bindSignupForm runs. Email validation falls back to string resources when
     * its messages are null, but name and referral validation pass these values through unchanged.
     */
    private var nameTooShortMessage: String? = null
    private var nameTooLongMessage: String? = null
    private var emailEmptyMessage: String? = null
    private var emailInvalidMessage: String? = null
    private var referralTooShortMessage: String? = null
    private var referralTooLongMessage: String? = null
    private var referralDescription : String? = null
    private var emailDescription : String? = null

    /**
     * Bounds are inclusive. Names are measured after trimming, and referral codes are trimmed
     * before submit validation. The same numbers replace the "%i" placeholders in server error texts.
     */
    private val maxNameLength = 40
    private val minNameLength = 1
    private val maxReferralLength = 20
    private val minReferralLength = 6

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * initDefaults runs before setupListeners, so the text and state changes made while prefilling
     * happen before any focus adapter is attached.
     */
    init {
        setBackgroundColor(Color.WHITE)
        initDefaults()
        setupListeners()
    }

    /**
     * Each field reports its own event name, "input_name", "input_email" or "input_referral", when
     * it gains focus. Losing focus reports nothing.
     */
    private fun setupListeners() {
        imageViewBackOnBoarding.setOnClickListener { onBackClicked(it) }

        beTFName.listenerAdapter = (object : TextFieldListenerAdapter() {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus && listener != null) {
                    listener?.onFieldFocused("input_name")
                }
                super.onFocusChange(v, hasFocus)
            }
        })
        beTFEmail.listenerAdapter = (object : TextFieldListenerAdapter() {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    // The input method manager comes from the application instance; the safe cast
                    // leaves imm null if the service is not an InputMethodManager, and the call is
                    // then skipped.
                    val imm: InputMethodManager? =
                        MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.setInputMethod(v.windowToken, "en")
                    listener?.onFieldFocused("input_email")
                }
            }
        })
        bPromoSubmit.setOnClickListener { onSubmitClicked(it) }
        beTFReferralCode.listenerAdapter = (object : TextFieldListenerAdapter() {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                super.onFocusChange(v, hasFocus)
                if (hasFocus && listener != null) {
                    listener?.onFieldFocused("input_referral")
                }
            }
        })
    }

    private fun onBackClicked(view: View) {
        listener?.onBack()
    }

    /**
     * All three validators run before any result is checked, so every invalid field shows its
     * error at once. Focus then goes to the first failing field in the order name, email,
     * referral. Any exception is printed and swallowed, and nothing is submitted.
     */
    private fun onSubmitClicked(view: View) {
        try {
            val userData = Data.getUserData()
            var userEmail: String? = beTFEmail.getText()
            // A blank but non-null field falls back to the stored user data. For example, "   " in
            // the email field becomes the saved email, which may itself be null and then fails
            // validation as empty.
            if(userEmail != null && userEmail.isBlank()) userEmail = userData?.userEmail
            var userName: String? = beTFName.getText()
            if(userName != null && userName.isBlank()) userName = userData?.userName

            // validateName only updates the field's display, while isNameValid yields the boolean;
            // both apply the same length and character rules.
            validateName(userName, false)
            val hasName: Boolean = isNameValid(userName)
            val hasEmail: Boolean = validateEmail(userEmail, false)
            validateReferralCode(beTFReferralCode.getText()?.trim { it <= ' ' }, false)
            val hasReferal: Boolean = isReferralValid(beTFReferralCode.getText()?.trim { it <= ' ' })
            if (!hasName) {
                beTFName.requestFocus()
            } else if (!hasEmail) {
                beTFEmail.requestFocus()
            } else if (!hasReferal) {
                beTFReferralCode.requestFocus()
            } else {
                // This loop trims from both ends every character whose code is at most the space
                // character. It works like trim { it <= ' ' }.
                var referralCode: String? = null
                val referralText = beTFReferralCode.getText().orEmpty()
                if (referralText != null) {
                    // Trim leading and trailing whitespace/control characters
                    var startIndex = 0
                    val endIndex: Int
                    var startFound = false

                    var endIndex2 = referralText.length - 1
                    // Trace for " AB12 " (length 6): index 0 is a space, so startIndex becomes 1.
                    // 'A' sets startFound. The end check sees the space at 5, so endIndex2 becomes
                    // 4. '2' breaks the loop, and subSequence(1, 5) gives "AB12". All-whitespace
                    // input leaves startIndex past endIndex2 and yields "".
                    while (startIndex <= endIndex2) {
                        val startCheck: Int =
                            if (startFound) referralText[endIndex2].code else referralText[startIndex].code
                        val startMatch = startCheck <= ' '.code

                        if (!startFound) {
                            if (!startMatch) {
                                startFound = true
                            } else {
                                startIndex++
                            }
                        } else {
                            if (!startMatch) {
                                break
                            }
                            endIndex2--
                        }
                    }
                    endIndex = endIndex2
                    referralCode = referralText.subSequence(startIndex, endIndex + 1).toString()
                }

                // If the email is non-empty but rejected by Utils.isValidEmail, a toast is shown
                // instead of calling onSubmit.
                if(!TextUtils.isEmpty(userEmail) && !Utils.isValidEmail(userEmail)){
                    Utils.showToast(context, Utils.getString(R.string.invalid_email_error))
                } else{
                    // Nulls become empty strings, so onSubmit always receives non-null values. The
                    // term argument is the plain text currently shown in the terms line, with its
                    // spans dropped.
                    listener?.let {
                        it.onSubmit(userName ?:"",
                            userEmail ?:"",
                            referralCode ?:"",
                            tvAgreeTermsCondition.text?.toString() ?:"")
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace();
        }

    }


    /**
     * Copies server texts into the labels, helper texts and message fields. A "%i" in an error
     * text is replaced by the matching limit, so "At least %i characters" for the referral becomes
     * "At least 6 characters". A null server field leaves its message null.
     */
    private fun bindSignupForm(signupFormData: ContentSignupFormResponse) {
        beTFName.setTextLabel(signupFormData.labelName)
        beTFEmail.setTextLabel(signupFormData.labelEmail)
        emailDescription = signupFormData.emailDescription
        beTFEmail.setExplainText(emailDescription)
        beTFReferralCode.setTextLabel(signupFormData.labelReferral)
        referralDescription = signupFormData.referralDescription
        beTFReferralCode.setExplainText(referralDescription)
        nameTooShortMessage = signupFormData.nameTooShortError
            ?.replace("%i", minNameLength.toString())
        nameTooLongMessage = signupFormData.nameTooLongError
            ?.replace("%i", maxNameLength.toString())
        emailInvalidMessage = signupFormData.emailError
        referralTooShortMessage = signupFormData.referralTooShortError
            ?.replace("%i", minReferralLength.toString())
        referralTooLongMessage = signupFormData.referralTooLongError
            ?.replace("%i", maxReferralLength.toString())
        emailEmptyMessage = signupFormData.emailEmptyError
    }

    /**
     * Builds the terms line from the JSON returned by RemoteConfig.getTextThree. Empty JSON or a
     * parse failure falls back to the resource-based default. Parsed JSON whose
     * "information_screen" flag is not 1, or with no content list for the chosen language, returns
     * null, and the text view then shows no text.
     */
    private fun getTermAndConditions(): SpannableString? {
        var result: SpannableString? = null
        val termJson = RemoteConfig.textThree
        if (!TextUtils.isEmpty(termJson)) {
            try {
                val termObj = GsonUtils.getGson().fromJson(termJson, TermModel::class.java)

                // The map value is compared with 1 through equality, so a missing key or a null
                // termObj gives false rather than throwing.
                if (termObj?.screen?.get("information_screen") == 1) {
                    var displayContents: List<ContentItem>? = null
                    // The Vietnamese list is used only when the app language is "vi"; every other
                    // language reads the English list.
                    if (LocaleHelper.getLanguage(MyApplication.getInstance()) == "vi") {
                        displayContents = termObj.content?.vi
                    } else {
                        displayContents = termObj.content?.en
                    }
                    var termText = ""
                    displayContents?.forEach { content -> termText = termText + content.text }
                    val sb = SpannableBuilder.create(termText)
                        .setStyle(R.style.TextView_B3).setTextColorRes(context, R.color.navy600)
                        .build()
                    val sstr = SpannableStringUtil.fromSpannableEx(context, sb)


                    if (displayContents != null) {
                        // Only items whose style maps to Style.LINK get a tappable C1 ocean-blue
                        // span, added through addSpannable with that item's own text.
                        displayContents.forEach { content ->
                            if (Style.getTypeByValue(content.style) == Style.LINK) {
                                sstr.addSpannable(
                                    SpannableBuilder.create(content.text ?: "")
                                        .setStyle(R.style.TextView_C1)
                                        .setTextColorRes(context, R.color.ocean_blue)
                                        .setListener(object : SpannableStringUtil.SpannableStringListener {
                                            // A tap builds a WebViewActivity intent for the item's
                                            // link and text, with empty strings for nulls, and
                                            // hands it to the listener to start.
                                            override fun onTextClicked(text: String) {
                                                try {
                                                    listener?.onOpenWebView(
                                                        WebViewActivity.buildBasicIntent(
                                                            context,
                                                            content.link ?: "",
                                                            content.text ?: "",
                                                            true,
                                                            true,
                                                            true
                                                        )
                                                    )
                                                } catch (ex: Exception) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        })
                                        .build()
                                )
                            }
                        }

                        result = sstr.build()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                result = getTermAndConditionsDefault()
            }
        } else {
            result = getTermAndConditionsDefault()
        }
        return result
    }

    /**
     * Formats the agree_terms_condition template with the terms and contracts names as its two
     * arguments, then adds a tappable span for each name. This is used whenever the remote JSON is
     * empty or fails to parse.
     */
    private fun getTermAndConditionsDefault(): SpannableString {
        val boldTextString = resources.getString(R.string.terms_condition)
        val boldText2String = resources.getString(R.string.contracts)
        val template = resources.getString(R.string.agree_terms_condition)
        val actualString = String.format(template, boldTextString, boldText2String)
        var sb = SpannableBuilder.create(actualString).setStyle(R.style.TextView_B3)
            .setTextColorRes(context, R.color.navy600).build()
        val sstr = SpannableStringUtil.fromSpannableEx(context, sb)
        sb = SpannableBuilder.create(boldTextString).setStyle(R.style.TextView_C1)
            .setTextColorRes(context, R.color.ocean_blue)
            .setListener(object : SpannableStringUtil.SpannableStringListener {
                override fun onTextClicked(text: String) {
                    try {
                        // The URL is read from Prefs at tap time, with the string resource as the
                        // default, so a stored value changed after the view was built still takes
                        // effect.
                        val termsUlrDefault = Prefs.create(context)
                            .getString("terms_of_use_url", context.getString(R.string.terms_of_use_url))
                        var termsUrl = termsUlrDefault
                        if (!termsUrl.startsWith("http://") && !termsUrl.startsWith("https://")) {
                            termsUrl = "http://$termsUrl"
                        }
                        listener?.onOpenWebView(
                            WebViewActivity.buildBasicIntent(context, termsUrl, boldTextString, true, true)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace();
                    }
                }

            }).build()
        sstr.addSpannable(sb)

        sb = SpannableBuilder.create(boldText2String)
            .setStyle(R.style.TextView_C1)
            .setTextColorRes(context, R.color.ocean_blue)
            .setListener(object : SpannableStringUtil.SpannableStringListener {
                override fun onTextClicked(text: String) {
                    try {
                        // Mirrors the terms handler, using the "contracts_url" preference and the
                        // contracts name as the page title.
                        val contractUrlDefault =
                            Prefs.create(context).getString("contracts_url", context.getString(R.string.contracts_url))
                        var contractsUrl = contractUrlDefault
                        if (!contractsUrl.startsWith("http://") && !contractsUrl.startsWith("https://")) {
                            contractsUrl = "http://$contractsUrl"
                        }
                        listener?.onOpenWebView(
                            WebViewActivity.buildBasicIntent(context, contractsUrl, boldText2String, true, true)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace();
                    }
                }

            })
            .build()

        return sstr.addSpannable(sb).build()
    }

    private fun initDefaults() {
        // LinkMovementMethod is what delivers taps on the text view to its clickable spans.
        // Without it, the term links would not respond.
        tvAgreeTermsCondition.movementMethod = LinkMovementMethod.getInstance()
        // The referral field is shown only when the "show_promo" preference is 1, which is also
        // the default. A hidden field still goes through submit validation, but prefill has
        // emptied it, so it passes as valid.
        val visibility = if(Prefs.create(context).getInt("show_promo", 1)
            == 1) VISIBLE else GONE
        beTFReferralCode.visibility = visibility
        val termAndConditions = getTermAndConditions()
        tvAgreeTermsCondition.text = termAndConditions
        prefillFields()
    }

    /**
     * The name must be non-empty, trimmed to a length of 1–40 characters, and accepted by
     * Utils.isValidName. The elvis operator binds tighter than >=, so a null name counts as length
     * 0. For example, "  " trims to length 0 and fails.
     */
    private fun isNameValid(name: String?): Boolean {
        if (!TextUtils.isEmpty(name) && name?.trim()?.length ?: 0 >= minNameLength && name?.trim()?.length ?: 0 <= maxNameLength
            && Utils.isValidName(name)) {
            return true
        }
        return false
    }

    /**
     * The referral code is optional, so empty or null input is valid. Otherwise the raw length
     * must be 6–20: "ABC" fails, and any 6-character code passes.
     */
    private fun isReferralValid(referral: String?): Boolean = when {
        TextUtils.isEmpty(referral) || referral == null -> {
            true
        }
        referral.length < minReferralLength -> {
            false
        }
        referral.length > maxReferralLength -> {
            false
        }
        else -> {
            true
        }
    }

    /**
     * This only makes the field focusable; it does not request focus.
     */
    private fun focusNameField() {
        beTFName.isFocusable = true
    }

    /**
     * The checks run in order: empty, then malformed, each showing a server message or its
     * resource fallback. On success the error is cleared through updateFocusState, and the helper
     * text is restored.
     */
    private fun validateEmail(email: String?, hasFocus: Boolean): Boolean {
        if (TextUtils.isEmpty(email)) {
            beTFEmail.setError(if( emailEmptyMessage != null) emailEmptyMessage else resources.getString(R.string.email_empty_error))
            return false
        }
        if (!Utils.isValidEmail(email)) {
            beTFEmail.setError(if( emailInvalidMessage != null) emailInvalidMessage else resources.getString(R.string.invalid_email_error))
            return false
        }
        beTFEmail.updateFocusState(hasFocus)
        beTFEmail.setExplainText(emailDescription)
        return true
    }

    private fun validateName(name: String?, hasFocus: Boolean) {
        when {
            TextUtils.isEmpty(name) -> {
                beTFName.setError(nameTooShortMessage)
            }
            name?.trim()?.length ?: 0 < minNameLength -> {
                beTFName.setError(nameTooShortMessage)
            }
            name?.trim()?.length ?: 0 > maxNameLength -> {
                beTFName.setError(nameTooLongMessage)
            }
            // A name rejected by Utils.isValidName shows nameTooLongMessage, the same text as the
            // over-length case.
            !Utils.isValidName(name) -> {
                beTFName.setError(nameTooLongMessage)
            }
            else -> {
                beTFName.updateFocusState(hasFocus)
            }
        }
    }

    private fun validateReferralCode(referralCode: String?, hasFocus: Boolean) {
        // An empty string is mapped to null so one branch covers both cases. After that branch,
        // smart casting lets the later branches read length directly.
        val nonNullReferralCode = if (TextUtils.isEmpty(referralCode)) null else referralCode
        when {
            nonNullReferralCode == null -> {
                beTFReferralCode.updateFocusState(hasFocus)
                beTFReferralCode.setExplainText(referralDescription)
            }

            nonNullReferralCode.length < minReferralLength -> {
                beTFReferralCode.setError(referralTooShortMessage)
            }
            nonNullReferralCode.length > maxReferralLength -> {
                beTFReferralCode.setError(referralTooLongMessage)
            }
            else -> {
                beTFReferralCode.updateFocusState(hasFocus)
                beTFReferralCode.setExplainText(referralDescription)
            }
        }
    }

    /**
     * initDefaults calls this with no arguments, which clears both fields. The referral field is
     * always emptied, so setReferralCode must be called after any prefill for its value to stay.
     * Errors are cleared only for blank values.
     */
    fun prefillFields(email: String = "", name: String = "") {
        beTFEmail.setText(email)
        beTFEmail.setState(TextFieldState.ACTIVE)
        if (email.isBlankOrNull) {
            beTFEmail.setError(null)
        }

        beTFReferralCode.setText("")
        beTFReferralCode.setState(TextFieldState.ACTIVE)
        beTFReferralCode.setError(null)

        beTFName.setText(name)
        beTFName.setState(TextFieldState.ACTIVE)
        if (name.isBlankOrNull) {
            beTFName.setError(null)
        }
        // The cursor is placed at the end of the prefilled name.
        beTFName.setSelection(beTFName.getText().orEmpty().length)
        // The no-argument Handler uses the current thread's Looper. After 500 ms it makes the name
        // field focusable.
        Handler().postDelayed({ focusNameField() }, 500)
    }

    fun setSubmitLoading(isLoading: Boolean) {
        bPromoSubmit.setLoading(isLoading, this)
    }

    /**
     * Redirects scrolling to the inner ScrollView, so callers that scroll this view move the form
     * content instead of the RelativeLayout itself.
     */
    override fun scrollTo(x: Int, y: Int) {
        svSignupOnboarding.scrollTo(x, y)
    }

    fun setReferralCode(referralCode: String) {
        beTFReferralCode.setText(referralCode)
    }

    /**
     * Call this to get server labels and error texts. A later call overwrites the previous
     * messages.
     */
    fun setSignupData(signupData: ContentSignupFormResponse) {
        this.signupData = signupData
        this.bindSignupForm(signupData)
    }

    /**
     * Implemented by the hosting screen. onOpenWebView receives a ready-built intent to start, and
     * onSubmit receives only non-null, already-validated values.
     */
    interface OnRegisterViewListener {
        fun onBack()
        fun onOpenWebView(intent: Intent?)
        fun onSubmit(name: String, email: String, referralCode: String, term: String)
        fun onFieldFocused(eventName:String)
    }
}
