/*
 * Maps integer payment-method ids to icon, "paid by" and short-name resources, shows error dialogs
 * through two dialog builders, and parses payment options from maps or JSON with Moshi. The view
 * helpers build on the lookup tables: setPaymentIcon shows resolvePaymentIcon's drawable,
 * setPaidMessage uses getPaidByStringRes, and setPaymentShortName uses getPaymentShortName. The
 * icon and name helpers also ask CoreAppData for a configured value, and its callback writes to
 * the same view later. Apart from that singleton and the views passed in, no state is shared.
 * Every dialog helper returns without showing anything when the message is null or empty.
 */
package xyz.be.core.ui.payment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.squareup.moshi.Moshi
import org.json.JSONObject
import xyz.be.core.ui.dialog.BuilderDialog
import xyz.be.core.ui.dialog.DialogCallback
import xyz.be.core.ui.dialog.DialogConfig
import xyz.be.core.ui.dialog.TextConfig
import xyz.be.core.util.CoreAppData
import xyz.be.customer.R
import xyz.be.model.payment.KeyStatic
import xyz.be.model.remote.response.PaymentOptionResponse
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Utility functions for payment-related UI operations.
 * Provides payment method icon/string resolution, dialog display,
 * payment option parsing, and view-binding helpers.
 */

// ---------------------------------------------------------------------------
// 1. Resolve drawable icon resource from payment method ID
// ---------------------------------------------------------------------------

/**
 * Returns the drawable resource id for a given [paymentMethod] id.
 * Unknown ids fall back to the cash icon.
 */
fun resolvePaymentIcon(paymentMethod: Int?): Int = when (paymentMethod) {
    // Several ids share a drawable: 23 and 13 both give the default card icon, and 24 and 40 give
    // the same icon. Null and any unlisted id reach else, so resolvePaymentIcon(null) returns the
    // cash drawable.
    18 -> R.drawable.ic_payment_corp
    2 -> R.drawable.be_ics_picon_shopping_wallet24
    23, 13 -> R.drawable.ic_payment_card_default
    21 -> R.drawable.ic_payment_momo
    25 -> R.drawable.ic_payment_be_bank
    26 -> R.drawable.ic_payment_zalopay
    22 -> R.drawable.ic_payment_truemoney
    19 -> R.drawable.ic_payment_smartpay
    24 -> R.drawable.ic_payment_vnpay
    -1 -> R.drawable.ic_add_medium
    27 -> R.drawable.ic_payment_shopee_pay
    29 -> R.drawable.ic_viettel_money
    30 -> R.drawable.ic_vpbank_neo
    37 -> R.drawable.ic_payment_be_paylater
    36 -> R.drawable.ic_home_paylater
    38 -> R.drawable.ic_mb_bank
    40 -> R.drawable.ic_payment_vnpay
    else -> R.drawable.ic_payment_cash
}

// ---------------------------------------------------------------------------
// 2. Resolve "paid by" string resource from payment method ID
// ---------------------------------------------------------------------------

/**
 * Returns the "paid by" string resource id for a payment method,
 * e.g. "Paid by VNPay" for a VNPay transaction.
 */
fun getPaidByStringRes(paymentMethod: Int?): Int = when (paymentMethod) {
    // Id 1 gets the same string that else gives. Id 35 has its own string here, but
    // resolvePaymentIcon does not list it, so its icon is the cash drawable.
    1 -> R.string.txt_paid_by_cash
    18 -> R.string.txt_paid_by_corp
    23,
    13 -> R.string.txt_paid_by_card
    35 -> R.string.txt_paid_by_domestic_atm
    21 -> R.string.txt_paid_by_momo
    19 -> R.string.txt_paid_by_smartpay
    22 -> R.string.txt_paid_by_true_money
    26 -> R.string.txt_paid_by_zalo_pay
    27 -> R.string.txt_paid_by_shopee_pay
    37 -> R.string.txt_paid_by_be_pay_later
    24,
    40 -> R.string.txt_paid_by_vnpay
    36 -> R.string.txt_paid_by_home_pay_later
    25 -> R.string.txt_paid_by_be_bank
    // Ids 29 and 30 use txt_by_ resources rather than txt_paid_by_ ones.
    29 -> R.string.txt_by_viettel_pay
    30 -> R.string.txt_by_vpbank_neo
    38 -> R.string.txt_paid_by_mb_bank
    else -> R.string.txt_paid_by_cash
}

// ---------------------------------------------------------------------------
// 3. Resolve short payment display name for non-Compose contexts
// ---------------------------------------------------------------------------

/**
 * Returns the short display name of a payment method
 * (e.g. "VNPay", "MoMo", "Card") for use in non-Compose views.
 */
fun Context.getPaymentShortName(paymentMethod: Int?): CharSequence =
    getString(
        when (paymentMethod) {
            // This table matches the one in getPaymentShortNameIfEmpty, so a change to one should
            // be copied to the other. Ids 29 and 35, which have paid-by strings, are absent here
            // and show the cash name.
            1 -> R.string.txt_by_cash_name
            21 -> R.string.txt_by_momo_name
            18 -> R.string.txt_by_corp_name
            26 -> R.string.txt_by_zalo_pay_name
            23,
            13 -> R.string.txt_by_card_name
            22 -> R.string.txt_by_true_money_name
            19 -> R.string.txt_by_smartpay_name
            24,
            40 -> R.string.txt_by_vnpay_name
            25 -> R.string.txt_by_be_bank
            27 -> R.string.txt_by_shopee
            37 -> R.string.txt_by_be_pay_later
            36 -> R.string.txt_by_home_pay_later
            30 -> R.string.txt_by_vpbank_neo
            38 -> R.string.txt_by_mb_bank
            else -> R.string.txt_by_cash_name
        }
    )

/**
 * Compose variant of [getPaymentShortName] that resolves the string
 * through [stringResource].
 */
@Composable
fun getPaymentShortNameIfEmpty(paymentMethod: Int?): CharSequence =
    stringResource(
        when (paymentMethod) {
            // stringResource reads from the current composition, so this works only inside a
            // composable. The id table is the same as getPaymentShortName's.
            1 -> R.string.txt_by_cash_name
            21 -> R.string.txt_by_momo_name
            18 -> R.string.txt_by_corp_name
            26 -> R.string.txt_by_zalo_pay_name
            23,
            13 -> R.string.txt_by_card_name
            22 -> R.string.txt_by_true_money_name
            19 -> R.string.txt_by_smartpay_name
            24,
            40 -> R.string.txt_by_vnpay_name
            25 -> R.string.txt_by_be_bank
            27 -> R.string.txt_by_shopee
            37 -> R.string.txt_by_be_pay_later
            36 -> R.string.txt_by_home_pay_later
            30 -> R.string.txt_by_vpbank_neo
            38 -> R.string.txt_by_mb_bank
            else -> R.string.txt_by_cash_name
        }
    )

// ---------------------------------------------------------------------------
// 4. Error dialogs
// ---------------------------------------------------------------------------

/**
 * Shows an error dialog whose actions depend on [flag]:
 * 808 shows a single "OK" action, 800–802 add a "try again" negative action,
 * any other flag shows no title.
 */
fun showErrorDialogByCode(
    context: Context,
    flag: Int,
    message: String?,
    title: String?,
    positiveCallback: (() -> Unit)?,
    negativeCallback: (() -> Unit)?
) {
    // A null or empty message makes the call a no-op, and this early return is also what keeps the
    // message!! below from throwing.
    if (TextUtils.isEmpty(message)) return
    val dialog = BuilderDialog.create(context)
    // The positive button first gets the "choose other mode" label. The when below may replace
    // that text for 808, but the callback set here stays.
    val config = DialogConfig()
        .setPositiveText(context.getString(R.string.mdl_core_choose_other_mode_to_pay))
        .setPositiveCallback(object : DialogCallback {
            override fun onClick() {
                positiveCallback?.invoke()
            }
        })
    var shownTitle = title
    // Example: flag 801 with title "X" shows title X, the "choose other mode" button and a "try
    // again" negative button. Flag 500 drops any given title and leaves the content with a single
    // positive button.
    when (flag) {
        808 -> {
            config.setPositiveText(context.getString(R.string.just_ok))
        }

        800,
        801,
        802,
        -> {
            config.setNegativeText(context.getString(R.string.connection_lost_try_again))
                .setNegativeCallback(object : DialogCallback {
                    override fun onClick() {
                        negativeCallback?.invoke()
                    }
                })
        }

        else -> {
            shownTitle = ""
        }
    }

    // A comparison with true treats null and empty alike, so no blank title block is added.
    if (shownTitle?.isNotEmpty() == true) {
        config.setMiddleTitle(TextConfig(shownTitle))
    }
    val contentConfig = TextConfig(message!!)
    config.setContent(contentConfig)
    dialog.config = config
    dialog.show()
}

/**
 * Shows an error dialog with an optional title, content, and positive/negative actions.
 * Missing button texts fall back to the default "choose other mode" / "try again" labels.
 */
fun showErrorDialog(
    context: Context,
    message: String?,
    title: String?,
    positiveText: String?,
    nagativeText: String?,
    positiveCallback: (() -> Unit)? = null,
    negativeCallback: (() -> Unit)? = null,
) {
    if (TextUtils.isEmpty(message)) return
    val dialog = BuilderDialog.create(context)
    // Unlike showErrorDialogByCode, both buttons are always set. The elvis operator replaces only
    // null, so an empty label string is kept as it is.
    val config = DialogConfig()
        .setPositiveText(positiveText ?: context.getString(R.string.mdl_core_choose_other_mode_to_pay))
        .setPositiveCallback(object : DialogCallback {
            override fun onClick() {
                positiveCallback?.invoke()
            }
        })
        .setNegativeText(nagativeText ?: context.getString(R.string.connection_lost_try_again))
        .setNegativeCallback(object : DialogCallback {
            override fun onClick() {
                negativeCallback?.invoke()
            }
        })

    // A null or empty title leaves the dialog without a middle title.
    if (title?.isNotEmpty() == true) {
        config.setMiddleTitle(TextConfig(title))
    }
    val contentConfig = TextConfig(message!!)
    config.setContent(contentConfig)
    dialog.config = config
    dialog.show()
}

/**
 * Shows the message in a BeDialog through fragmentManager, choosing the layout from which of the
 * title and the two button labels are non-empty. Each button click dismisses the dialog with state
 * loss allowed before it runs its callback, so the callback runs after dismissal has been
 * requested. Empty messages show nothing.
 */
fun showBeErrorDialog(
    fragmentManager: FragmentManager,
    message: String,
    title: String?,
    positiveText: String?,
    nagativeText: String?,
    positiveCallback: (() -> Unit)? = null,
    negativeCallback: (() -> Unit)? = null,
    isShowCloseBtn: Boolean = true,
    isCancellable: Boolean = true
) {
    if (TextUtils.isEmpty(message)) return
    val dialog = BeDialog.create()

    val category = DialogCategory.TEXT
    // Examples: a title with both labels gives TITLE_2_ACTION; a title with a label missing gives
    // TITLE_ACTION; no title with both labels gives SUBTITLE_2_ACTION; anything else gives
    // SUBTITLE_ACTION. A positive label alone never gives a two-action type.
    val type = when {
        !title.isNullOrEmpty() && !nagativeText.isNullOrEmpty() && !positiveText.isNullOrEmpty() -> DialogType.TITLE_2_ACTION
        !title.isNullOrEmpty() -> DialogType.TITLE_ACTION
        !nagativeText.isNullOrEmpty() && !positiveText.isNullOrEmpty() -> DialogType.SUBTITLE_2_ACTION
        else -> DialogType.SUBTITLE_ACTION
    }

    // Null title and labels are stored as empty strings. enableClose follows isCancellable while
    // showCloseButton follows isShowCloseBtn, so the two flags are set independently.
    val uiState = DialogUiState(
        category = category,
        type = type,
        contentType = DialogContentType.SUB_TITLE,
        title = title ?: "",
        subtitle = message,
        primaryButtonLabel = positiveText ?: "",
        secondaryButtonLabel = nagativeText ?: "",
        isCancelable = isCancellable,
        enableClose = isShowCloseBtn,
    )

    dialog.setUiState(uiState)
        .setOnPrimaryButtonClick {
            it.dismissAllowingStateLoss()
            positiveCallback?.invoke()
        }
        .setOnSecondaryButtonClick {
            it.dismissAllowingStateLoss()
            negativeCallback?.invoke()
        }
        .show(fragmentManager, "BeDialog")
}

// ---------------------------------------------------------------------------
// Payment option / response parsing
// ---------------------------------------------------------------------------

/**
 * Parses two payment-related maps:
 *   - [selectedPaymentOptionJson] -> the currently selected [PaymentOption]
 *   - [paymentOptionsJson]        -> the payment modes of a [PaymentOptionResponse]
 *
 * Each part of the returned pair is null when its input is missing or fails to parse.
 */
fun parsePaymentOptions(
    selectedPaymentOptionJson: HashMap<*, *>?,
    paymentOptionsJson: HashMap<*, *>?,
): Pair<PaymentOption?, ArrayList<*>?> {
    val moshi = Moshi.Builder().build()
    // Each map is turned into a JSONObject and back into a string so the Moshi class adapter can
    // read it. Each part has its own try, so a bad selected option still lets the options list
    // parse.
    val selectedPaymentOption: PaymentOption? = try {
        selectedPaymentOptionJson?.let { json ->
            val pao = moshi.adapter(PaymentOption::class.java)
            pao.fromJson(JSONObject(json.toMap()).toString())
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    val paymentOptions: ArrayList<*>? = try {
        if (paymentOptionsJson != null) {
            val pao = moshi.adapter(PaymentOptionResponse::class.java)
            val response = pao.fromJson(JSONObject(paymentOptionsJson.toMap()).toString())
            // The cast gives null when the response or its paymentModes is null. Any exception
            // thrown here, including a failed cast, is caught below and yields null.
            response?.paymentModes as ArrayList<*>?
        } else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    return Pair(selectedPaymentOption, paymentOptions)
}

/**
 * Parses a raw payment-options JSON string into a [PaymentOptionResponse],
 * or null on failure.
 */
fun parsePaymentOptionResponse(json: String?): PaymentOptionResponse? {
    return try {
        if (json != null) {
            val moshi = Moshi.Builder().build()
            val pao = moshi.adapter(PaymentOptionResponse::class.java)
            // The text goes through JSONObject first, so a string that is not a JSON object throws
            // and returns null before it reaches Moshi.
            pao.fromJson(JSONObject(json).toString())
        } else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// ---------------------------------------------------------------------------
// 5. View-binding helpers
// ---------------------------------------------------------------------------

/**
 * Sets a payment-method icon onto [imageView].
 *
 * When [paymentOption] has an image URL it is loaded with Glide, except that a default card
 * ([isDefaultCard] with [paymentMethod] 13) shows the generic card icon. Otherwise the local
 * drawable is shown and replaced by the configured remote icon when one is available.
 *
 * @param context   used by Glide
 * @param imageView target [ImageView]
 * @param paymentMethod  payment method ID used when [paymentOption] is null
 * @param isDefaultCard when true and [paymentMethod] is 13, show the generic card icon
 */
fun setPaymentIcon(
    context: Context,
    imageView: ImageView,
    paymentOption: PaymentOption?,
    paymentMethod: Int = 13,
    isDefaultCard: Boolean = false,
) {
    // The option's own method id takes precedence over the paymentMethod argument, which defaults
    // to 13.
    val pm = paymentOption?.paymentMethod ?: paymentMethod
    val imageUrl = paymentOption?.image

    if (!imageUrl.isNullOrEmpty()) {
        // This check reads the argument, not pm. With isDefaultCard true and paymentMethod left at
        // 13, the card drawable shows even when the option's own id is different.
        if (isDefaultCard && paymentMethod == 13) {
            imageView.setImageResource(R.drawable.ic_payment_card_default)
        } else {
            (Glide.with(context).load(imageUrl).fitCenter() as RequestBuilder<*>)
                .into(imageView)
        }
        // Returning here means the CoreAppData lookup never replaces an image loaded from the
        // option's URL.
        return
    }

    // Show local fallback icon immediately, then replace with remote if available
    imageView.setImageResource(resolvePaymentIcon(pm))
    // The callback loads the configured icon into the imageView captured here, over the local
    // drawable set just above.
    CoreAppData.fetchString(KeyStatic.PAYMENT_ICON, pm) { remoteIcon ->
        (Glide.with(context).load(remoteIcon).fitCenter() as RequestBuilder<*>).into(imageView)
    }
}

/**
 * Sets the "paid by" text on a [TextView] using either the option's own
 * paid message or the standard payment-method string (e.g. "Paid by VNPay").
 */
fun setPaidMessage(textView: TextView, paymentOption: PaymentOption) {
    val message = paymentOption.paidMessage
    // A non-empty paidMessage from the option wins. Only null or empty falls back to the
    // per-method string, and a null method id gives the cash text.
    if (!message.isNullOrEmpty()) {
        textView.text = message
        return
    }

    // Fallback to generic payment-method string
    textView.setText(getPaidByStringRes(paymentOption.paymentMethod))
}

/**
 * Sets a short, human-readable payment method name on [textView].
 *
 * For payment method 36, shows the tenor name. Otherwise shows the option's display name;
 * when that is blank, requests the configured name from [CoreAppData] and shows the
 * local short-name string meanwhile.
 */
fun setPaymentShortName(
    textView: TextView,
    paymentOption: PaymentOption?,
) {
    // Try tenor name first for paylater payments
    var name: CharSequence? =
        if (paymentOption?.paymentMethod == 36) {
            // For id 36 with no tenor name this gives an empty string, so the display-name step
            // below still runs.
            paymentOption?.tenor?.name ?: ""
        } else {
            null
        }

    // Fall back to the general display label stored on the option
    if (name.isNullOrEmpty()) {
        // A display name made only of whitespace counts as missing.
        name = paymentOption?.displayName?.takeUnless { it.trim().isEmpty() }
    }

    // Still no name — fetch the configured name and show the local one meanwhile
    if (name.isNullOrBlank()) {
        // A null option requests id -1. If this callback runs before the method returns, the final
        // assignment overwrites the fetched name with the local one; if it runs later, it replaces
        // the local name.
        CoreAppData.fetchString(
            KeyStatic.PAYMENT_NAME,
            paymentOption?.paymentMethod ?: -1
        ) { shortName ->
            textView.text = shortName
        }
        // Ids missing from the short-name table, null included, show the cash name.
        name = textView.context.getPaymentShortName(paymentOption?.paymentMethod)
    }

    textView.text = name
}
