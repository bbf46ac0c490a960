/*
 * Immutable UI state pairing an enabled flag with the BeNow display text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBeNowInfo(
    val isEnable: Boolean,
    val beNowText: String,
)
