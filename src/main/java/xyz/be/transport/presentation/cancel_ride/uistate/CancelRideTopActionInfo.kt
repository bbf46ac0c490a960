/*
 * The title of the cancel screen's top bar.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideTopActionInfo(
    val title: String
)
