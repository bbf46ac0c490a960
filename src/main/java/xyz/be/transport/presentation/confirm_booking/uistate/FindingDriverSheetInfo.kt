/*
 * Immutable single flag telling whether the sheet is collapsed.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverSheetInfo(
    val isCollapse: Boolean
)
