/*
 * The warning at the top of the cancel screen: its image, title and description.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideHeaderInfo(
    val title: String,
    val description: String,
    val imageUrl: String
)
