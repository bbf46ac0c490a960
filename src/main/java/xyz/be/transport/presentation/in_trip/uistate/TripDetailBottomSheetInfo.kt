/*
 * Holds whether the trip detail bottom sheet is collapsed.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailBottomSheetInfo(
    val isCollapse: Boolean
)
