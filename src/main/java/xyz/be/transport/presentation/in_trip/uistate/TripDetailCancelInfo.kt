/*
 * Holds the cancel and find-new-driver button state for trip detail: enabled flag, visibility
 * flag, titles and test tags.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailCancelInfo(
    val isCancelEnable: Boolean,
    val cancelTitle: String,
    val shouldShowFindNewDriver: Boolean,
    val findNewDriverTitle: String,
    val findNewDriverBtnTestTag: String,
    val cancelRideBtnTestTag: String,
)
