/*
 * Holds the title and action text for this suggestion.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideSuggestFindNewDriverInfo(
    val title: String,
    val action: String
)
