/*
 * Immutable pair of the finding message text and the vehicle name.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverTopInfo(
    val findingText: String,
    val vehicleName: String
)
