/*
 * Applies a home action state to the activity's home view model, then asks the delivery view model
 * to reset its action state after a delay.
 */
package xyz.be.delivery

internal class ScheduleReceiverHomeStateHandler(private val activity: DeliveryActivity) : (Triple<Int, Boolean, Boolean>) -> Unit {
    override fun invoke(it: Triple<Int, Boolean, Boolean>) {
        // The config flags are reset before the new order state is applied.
        activity.padHomeViewModel.resetHomeConfigFlags()
        // The triple is read by position: first is the action type, second the pending-action
        // waiting flag, third the moved-from-driver-assigned flag.
        activity.padHomeViewModel.applyHomeOrderState(
            homeActionType = it.first,
            isOrderUnderPendingActionWaitingStage = it.second,
            isOrderMovedFromDriverAssignedStage = it.third
        )
        activity.deliveryViewModel.updateBottomBarVisibility(false)
    }
}
