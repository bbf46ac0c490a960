/*
 * Launches Flutter pages for debt repayment (request code 273) and booking payment (request code
 * 274), and turns their activity results into native dialogs or callbacks. handleActivityResult
 * must receive the results of the openPageForResult and openPageFromFragment calls made here,
 * since it branches only on those two request codes. Shared state comes from the CachedData
 * singleton, which supplies the self-payment flag and the preferred "VEEP-RH" option, and from
 * Data's user, whose debt is zeroed after a confirmed repayment. showPaymentFailed links back into
 * the repay flow, and buildInvoiceFailureDialog hands back an unshown dialog for the caller to
 * present.
 */
package xyz.be.customer.flutter

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import xyz.be.core.data.session.CachedData
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.TextConfig
import xyz.be.model.user.wallet.newpayment.PaymentOption

object TransFerry {

    /**
     * Shown only for a successful 273 result; the debt is reset inside the OK click, so the cached
     * debt changes only when the user taps OK, and the config is built with cancelable set to
     * false.
     */
    private fun showRepaySuccess(context: Context) {
        val dialogConfig = DialogConfig(canBack = false)
            .setGravity(Gravity.START)
            .setImageResource(R.drawable.ic_check_with_circle)
            .setMiddleTitle(TextConfig(context.getString(R.string.payment_success)))
            .setContent(
                TextConfig(context.getString(R.string.msg_payment_success))
            )
            .setPositiveText(context.getString(R.string.ok))
            .setPositiveCallback(
                object : DialogCallback {
                    override fun onClick(view: View) {
                        Data.getUserData()?.debtMoney = 0
                    }
                }
            )
        BuilderDialog(context, dialogConfig).show()
    }

    /**
     * Opens the Flutter "payment_repay" page under request code 273 so that a RESULT_OK later
     * reaches showRepaySuccess; engagementId is always sent as an empty string.
     */
    private fun openRepayScreen(amount: Int, repayScreen: String, context: Context?, v: View) {

        val agrs = hashMapOf<String, Any>(
            "amount" to amount,
            "engagementId" to "",
            "repayScreen" to repayScreen
        )
        (context as? Activity)?.let { FlutterContainerActivity.startForResult("payment_repay", it, agrs, 273) }
    }


    /**
     * Opens the Flutter booking payment page under request code 274; cardId becomes an empty
     * string when the option has no card data, so the map never holds null.
     */
    fun startBookingPayment(fragment: Fragment, paymentOption: PaymentOption) {
        val pageName = "booking_payment"
        val arguments = hashMapOf<String, Any>(
            "service" to "VEEP-RH",
            "businessId" to paymentOption.businessId,
            "paymentMethod" to paymentOption.paymentMethod,
            "selfPayment" to CachedData.getInstance().hasSelfPayToggle(),
            "cardId" to (paymentOption.cardsData?.id ?: "")
        )
        FlutterContainerActivity.startForResult(pageName, fragment, arguments, 274)
    }

    // Request codes: 273 = repay screen, 274 = booking payment
    fun handleActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        callback: ITransFerryResult?
    ) {
        // Neither branch reads a returned intent: for 274, both success and failure re-read the
        // preferred "VEEP-RH" option from CachedData and skip the callback when none is cached. A
        // non-OK 273 result and any other request code do nothing.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    273 -> {
                        showRepaySuccess(context)
                    }
                    274 -> {
                        val preferredOption =
                            CachedData.getInstance().findPreferredOption("VEEP-RH")
                        if (preferredOption != null) {
                            callback?.onPaymentSelected(preferredOption)
                        }
                    }
                }
            }
            else -> {
                when (requestCode) {
                    274 -> {
                        val preferredOption =
                            CachedData.getInstance().findPreferredOption("VEEP-RH")
                        if (preferredOption != null) {
                            callback?.onPaymentFailed(preferredOption)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null context makes this a no-op; otherwise it builds the failure message around the
     * formatted amount and makes that amount bold.
     */
    fun showPaymentFailed(context: Context?, amount: Int, destination: String) {
        context?.let {
            val content = context.getString(
                R.string.msg_payment_fail,
                Utils.getAmountFormatter().format(amount).toString()
            )

            // Finds the first case-sensitive occurrence of the formatted amount in the message;
            // the bold span starts there and ends one character past the amount's length.
            val addInScreen = content.indexOf(Utils.getAmountFormatter().format(amount).toString(), 0, false)

            val spannable =
                SpannableString(
                    content
                )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                addInScreen,
                addInScreen + Utils.getAmountFormatter().format(amount).toString().length + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            val dialogConfig = DialogConfig()
                .setGravity(Gravity.START)
                .setShowCloseButton(true)
                .setImageResource(R.drawable.ic_warning_with_circle)
                .setMiddleTitle(TextConfig(context.getString(R.string.status_payment_failed)).apply {
                    FontUtil.getTypeface(FontUtil.FontType.DISPLAY_BOLD)?.let { setTypeface(it) }
                })
                .setContent(TextConfig("").apply { setSpannable(spannable) })
                .setPositiveText(context.getString(R.string.go_to_payment_btn))
                .setPositiveCallback(object : DialogCallback {
                    override fun onClick(view: View) = openRepayScreen(amount, destination, context, view)
                })
                .setNegativeText(context.getString(R.string.pay_later_btn))
            BuilderDialog(context, dialogConfig).show()
        }
    }

    private fun runCallbackOnClick(callback: () -> Unit, v: View) {
        callback.invoke()
    }

    /**
     * Returns the dialog without showing it, so the caller controls when it appears; only the
     * positive button runs the callback, and no negative callback is set here.
     */
    fun buildInvoiceFailureDialog(context: Context, callback: () -> Unit): Dialog {
        val dialogConfig = DialogConfig(canBack = false)
            .setTopTitle(
                TextConfig(context.getString(R.string.unable_to_issue_invoice))
            )
            .setContent(
                TextConfig(context.getString(R.string.unable_to_issue_invoice_description))
            )
            .setGravity(Gravity.START)
            .setOrientation(LinearLayout.VERTICAL)
            .setPositiveText(context.getString(R.string.invoice_dialog_info_cancel))
            .setNegativeText(context.getString(R.string.invoice_dialog_info_back))
            .setPositiveCallback(object : DialogCallback {
                override fun onClick(view: View) = runCallbackOnClick(callback, view)
            })
        return BuilderDialog(context, dialogConfig)
    }
}
