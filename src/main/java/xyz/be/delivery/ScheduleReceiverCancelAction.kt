/*
 * Removes the dialog stored under the order-cancel key from the activity's dialog handler.
 */
package xyz.be.delivery

internal class ScheduleReceiverCancelAction(private val activity: DeliveryActivity) : () -> Unit {
    override fun invoke() {
        activity.dialogHandler.dismiss("showOrderCancelDialog")
    }
}
