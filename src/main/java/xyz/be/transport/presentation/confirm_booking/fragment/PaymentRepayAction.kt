/*
 * Closes the request-ride error dialog and opens a Flutter screen, passing the error's debt as the
 * amount to repay.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context
import xyz.be.customer.FlutterContainerActivity
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.presentation.confirm_booking.uistate.RequestRideError

/**
 * Dismisses the dialog, then opens the Flutter "payment_repay" route with the
 * debt, an empty engagementId and repayScreen="home".
 */
internal class PaymentRepayAction(
    private val error: RequestRideError,
    private val context: Context,
) : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onPaymentRepayClick(dialog)

    private fun onPaymentRepayClick(dialog: BeDialog) {
        // The dialog is dismissed before the launch, so it is already closed when the new screen
        // starts.
        dialog.dismissAllowingStateLoss()
        // The launch arguments travel under fixed string keys, so renaming a key changes what the
        // route receives.
        val maps = hashMapOf<String, Any>(
            "amount" to error.debt,
            "engagementId" to "",
            "repayScreen" to "home"
        )
        FlutterContainerActivity.launch("payment_repay", context, maps)
    }
}
