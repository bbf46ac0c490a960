/*
 * Builds the failed-payment dialog body: the debt is formatted as currency and placed into the
 * payment-fail message, and both texts go to showDebtMessageWithAmount.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context
import androidx.compose.runtime.Composable
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareUserDebtDialogContent

class PaymentFailDialogContent(
    val debtAmount: Int,
    val context: Context
) {
    @Composable
    fun Content() {
        // The amount is formatted once, so the text inside the message and the separately passed
        // amount text are identical.
        val debtAmountText = Utils.getCurrencyFormatter().format(debtAmount).toString()
        val debtMessage = context.getString(R.string.msg_payment_fail,debtAmountText)
        FareUserDebtDialogContent(debtMessage, debtAmountText)
    }
}
