/*
 * Builds the order cancel dialog from three nullable values and a cancel action that removes it
 * again. Half a second later it registers the dialog with the dialog handler. Both steps use the
 * same key, so the cancel action removes exactly the dialog registered here.
 */
package xyz.be.delivery

import xyz.be.delivery.util.showOrderCancelDialog
import xyz.be.new_core_ui.components.dialog.BeDialog

internal class ScheduleReceiverCancelDialogHandler(private val activity: DeliveryActivity) : (Int?, String?, String?) -> Unit {
    /**
     * If the builder returned no dialog, nothing is registered.
     */
    private fun attachCancelDialog(dialog: BeDialog?, activity: DeliveryActivity) {
        dialog?.let {
            activity.dialogHandler.showInActivity(activity, "showOrderCancelDialog", it)
        }
    }

    override fun invoke(p1: Int?, p2: String?, p3: String?) {
        val dialog = activity.showOrderCancelDialog(
            p1,
            p2,
            p3,
            ScheduleReceiverCancelAction(activity)
        )
        // Registration is posted on the activity's delay handler and runs 500 ms after the dialog
        // is built, not at once.
        activity.delayHandler.postDelayed({
            attachCancelDialog(dialog, activity)
        }, 500)
    }
}
