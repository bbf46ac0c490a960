/*
 * Immutable value holding an alert's visibility flag, icon resource and message text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverAlertMessageInfo(
    val isShow: Boolean,
    val alertIconRes: Int,
    val alertMessage: String
)
