/*
 * Holds the pickup, drop-off and stop-point address texts shown for a fare, plus whether stops are
 * enabled.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareAddressInfo(
    val pickUpAddressName: String,
    val dropOffAddressName: String,
    val hasStopPoints: Boolean,
    val stopPointsAddressName: String,
    val enableAddStopPoint: Boolean,
)
