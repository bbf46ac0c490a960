/*
 * The waiting banner of the finding-driver sheet: an empty text shows no banner.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverWaitingInfo(
    val text: String
)
