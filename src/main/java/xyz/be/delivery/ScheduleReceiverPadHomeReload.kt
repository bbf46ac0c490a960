/*
 * Reloads the pad home body on the activity's home view model each time it is invoked.
 */
package xyz.be.delivery

internal class ScheduleReceiverPadHomeReload(private val activity: DeliveryActivity) : () -> Unit {
    override fun invoke() {
        activity.padHomeViewModel.loadPadHomeBody()
    }
}
