/*
 * Holds the status of a ride request, repeating RequestRideResult's session, timeout, pool-trip
 * and fare fields, plus RideData, which may be null.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import xyz.be.customer.newHome.model.RideData

data class RequestRideStatusResult(
	val flag: Int,
	val sessionId: String,
	val waitingPaymentText: String,
	val requestTimeOutSecond: Int,
	val remainingTimeOutSecond: Int,
	val rideData: RideData?,
	val poolTripNote: String,
	val poolTripStatus: String,
	val isPoolTrip: Boolean,
	val waitingMessage: String,
	val fixedRouteName: String,
	val fare: Long,
	val originalFare: Long
)
