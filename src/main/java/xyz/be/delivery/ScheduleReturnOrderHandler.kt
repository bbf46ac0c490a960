/*
 * Passes the received integer to the home view model to create a return order.
 */
package xyz.be.delivery

internal class ScheduleReturnOrderHandler(private val activity: DeliveryActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.padHomeViewModel.createReturnOrderFromOtherScreen(it)
        // After the return order request, the delivery view model's delayed action reset runs with
        // false.
        activity.deliveryViewModel.updateBottomBarVisibility(false)
    }
}
