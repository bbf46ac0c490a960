/*
 * Bundles two vehicle lists and two display texts into one immutable, comparable value.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.DispatchedVehicle

data class BounceDispatchFareResult(
    val bounceVehicles: List<Region>,
    val dispatchedVehicles: List<DispatchedVehicle>,
    val selectAllText: String,
    val noticeMessage: String
)
