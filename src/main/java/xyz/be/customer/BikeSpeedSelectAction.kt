/*
 * Handles a tap on a bike speed row in a fixed order: mark the item, scroll the bike list, store
 * the item on the activity, refresh the submit state, then send tracking. The list, activity and
 * group are fixed at construction; only position and flag vary.
 */
package xyz.be.customer

import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.customer.platform.tracking.trackSelectVehicleGroup
import xyz.be.customer.speed.GroupEntity

/** Selects a bike speed option, scrolls the list to it and tracks the choice. */
internal class BikeSpeedSelectAction(
    private val notifications       : List<Any>,
    private val activity            : MoreOptionsActivity,
    private val groupFleet          : GroupEntity?,
) : Function2<Int, Boolean, Unit> {

    override fun invoke(position: Int, selected: Boolean) {
        // Throws ClassCastException before any state changes if the row at position is not a
        // SpeedItem.
        notifications[position] as SpeedItem
        (notifications[position] as SpeedItem).selected = selected
        // Skipped when the activity has no bike list.
        activity.bikesList?.scrollToPosition(position)
        activity.bikeSpeedItem = notifications[position] as SpeedItem
        activity.updateSubmitState()
        // Position is sent one-based, so row 0 is tracked as 1; the vehicle type falls back to -1
        // when that lookup yields null.
        BeAppTracking
            .trackSelectVehicleGroup(
                screenName = "ride_confirm_booking",
                componentId = "list_maximum_speed",
                vehicleId     = activity.rideRequest?.vehicleType ?: -1,
                displayName = (notifications[position] as SpeedItem).desc,
                itemId = (notifications[position] as SpeedItem).value,
                index = position + 1,
                groupId = groupFleet?.groupIdd.orEmpty()
            )
    }
}
