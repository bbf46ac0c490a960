/*
 * Fetches the delivery form list again on the activity's home view model each time it is invoked.
 */
package xyz.be.delivery

internal class ScheduleReceiverFormReload(private val activity: DeliveryActivity) : () -> Unit {
    override fun invoke() {
        activity.padHomeViewModel.fetchDeliFormList()
    }
}
