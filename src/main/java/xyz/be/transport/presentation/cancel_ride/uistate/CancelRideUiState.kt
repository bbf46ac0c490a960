/*
 * Holds every section of the cancel-ride screen as one immutable snapshot; each section is
 * nullable and stays null until it is filled.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

data class CancelRideUiState(
    val topActionInfo: CancelRideTopActionInfo? = null,
    val headerInfo: CancelRideHeaderInfo? = null,
    val warningAdditionalFee: CancelRideWarningAdditionalFee? = null,
    val reasonInfo: CancelRideReasonInfo? = null,
    val suggestFindNewDriverInfo: CancelRideSuggestFindNewDriverInfo? = null,
    val bottomActionInfo: CancelRideBottomActionInfo? = null
)
