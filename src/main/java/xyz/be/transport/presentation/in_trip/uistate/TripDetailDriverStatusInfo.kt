/*
 * Immutable pair of status texts plus a flag for the second.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailDriverStatusInfo(
    val title: String,
    val subTitle: String,
    val isSubTitleHighlight: Boolean
)
