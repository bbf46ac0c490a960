/*
 * Builds the debt part of a request-ride error dialog as composable content, using the error's
 * debt and the given context for string lookup.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context
import androidx.compose.runtime.Composable
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareUserDebtDialogContent
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideError

/**
 * Debt content of the request-ride error dialog: formats the debt,
 * resolves R.string.msg_payment_fail with the amount and shows the debt message.
 */
internal class RequestRideErrorDebtContent(
    private val error: RequestRideError,
    private val context: Context,
) {

    @Composable
    fun Content() {
        // The debt is formatted once, and the same text feeds both the title and the message call.
        val amountStr = Utils.getCurrencyFormat().format(error.debt).toString()
        // The formatted amount fills the argument of the payment-failure string resource.
        val title = context.getString(R.string.msg_payment_fail, amountStr)
        FareUserDebtDialogContent(title, amountStr)
    }
}
