/*
 * Converts a RideData into a RideRequest by mapping it through GsonUtils, returning that
 * conversion's nullable result.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.utils.gson.GsonUtils

private suspend fun rideRequestFromRideData(rideData: RideData): RideRequest? {
    return GsonUtils.convert(rideData, RideRequest::class.java)
}
