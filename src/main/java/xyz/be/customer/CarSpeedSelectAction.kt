/*
 * Handles a tap on a car speed row: the item is marked and stored on the activity, the car list
 * scrolls to it and submit state is refreshed before tracking runs. Only position and selection
 * flag change between calls; the list, activity and group stay fixed.
 */
package xyz.be.customer

import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.customer.platform.tracking.trackSelectVehicleGroup
import xyz.be.customer.speed.GroupEntity

/** Selects a car speed option, scrolls the list to it and tracks the choice. */
internal class CarSpeedSelectAction(
    private val notifications       : List<Any>,
    private val activity            : MoreOptionsActivity,
    private val groupFleet          : GroupEntity?,
) : Function2<Int, Boolean, Unit> {

    override fun invoke(position: Int, selected: Boolean) {
        // Throws ClassCastException before anything is changed if the row is not a SpeedItem.
        notifications[position] as SpeedItem
        (notifications[position] as SpeedItem).selected = selected
        // Does nothing when the activity has no car list.
        activity.carsList?.scrollToPosition(position)
        activity.carSpeedItem = notifications[position] as SpeedItem
        activity.updateSubmitState()
        // Sends a one-based position, so row 0 becomes 1; a null group id is sent as an empty
        // string.
        BeAppTracking
            .trackSelectVehicleGroup(
                screenName = "ride_confirm_booking",
                componentId = "list_maximum_speed",
                vehicleId     = activity.rideRequest?.vehicleType ?: -1,
                displayName = (notifications[position] as SpeedItem).desc,
                itemId = (notifications[position] as SpeedItem).value,
                index = position + 1,
                groupId = groupFleet?.groupIdd.orEmpty(),
            )
    }

}
