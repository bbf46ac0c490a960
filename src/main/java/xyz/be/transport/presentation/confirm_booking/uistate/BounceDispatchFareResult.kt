/*
 * Bundles two vehicle lists and two display texts into one immutable, comparable value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class BounceDispatchFareResult(
    val bounceVehicles: List<BounceVehicle>,
    val dispatchedVehicles: List<DispatchedVehicle>,
    val selectAllText: String,
    val noticeMessage: String
)
