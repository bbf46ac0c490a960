/*
 * Immutable UI state holding two flags, a label and tooltip text for booking for another rider.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBookForOtherInfo(
    val isEnable: Boolean,
    val hasRiderInfo: Boolean,
    val labelBookForOther: String,
    val toolTipContent: String,
)
