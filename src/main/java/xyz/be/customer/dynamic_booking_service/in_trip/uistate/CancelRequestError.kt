/*
 * A cancel request that failed, with the server's message (empty when it gave none).
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class CancelRequestError(val error: String)
