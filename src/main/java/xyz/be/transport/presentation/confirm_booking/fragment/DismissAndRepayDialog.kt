/*
 * Dialog action that closes the given BeDialog and then opens the payment_repay Flutter screen,
 * passing the amount this instance was built with.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context
import xyz.be.customer.FlutterContainerActivity
import xyz.be.new_core_ui.components.dialog.BeDialog

class DismissAndRepayDialog(
    val amount:Int,
    val context: Context
):Function1<BeDialog,Unit>{
    fun dismissAndOpenRepay(dialog: BeDialog) {
        dialog.dismissAllowingStateLoss()
        // Along with the amount, the repay screen receives an empty engagementId and repayScreen
        // set to home.
        val args = hashMapOf<String, Any>("amount" to amount, "engagementId" to "", "repayScreen" to "home")
        FlutterContainerActivity.start(
            "payment_repay",
            context,
            args
        )
    }

    override fun invoke(dialog: BeDialog) {
        dismissAndOpenRepay(dialog)
    }
}
