/*
 * Holds the cancel and continue button labels.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideBottomActionInfo(
    val cancelBtnText: String,
    val continueBtnText: String
)
