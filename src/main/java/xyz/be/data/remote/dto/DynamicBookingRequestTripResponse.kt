/*
 * Holds a nullable flag, title, message and session id from a response.
 */
package xyz.be.data.remote.dto

data class DynamicBookingRequestTripResponse(
    val flag      : Int?,
    val title     : String?,
    val message   : String?,
    val sessionId : String?
)
