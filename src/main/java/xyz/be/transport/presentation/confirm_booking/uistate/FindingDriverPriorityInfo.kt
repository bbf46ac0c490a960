/*
 * The priority-queue banner of the finding-driver sheet: an empty text shows no banner.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverPriorityInfo(
    val text: String
)
