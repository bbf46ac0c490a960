/*
 * The note on the extra fee that cancelling now costs; an empty message shows no note.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideWarningAdditionalFee(
    val message: String
)
