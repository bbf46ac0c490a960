/*
 * Immutable value telling whether cancelling is allowed, plus the cancel label.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverCancelInfo(
    val isCancellable: Boolean,
    val cancelText: String
)
