/*
 * Immutable confirm-button state: a subscription flag plus confirm text with plain and BeOne
 * subtext variants.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareConfirmBookInfo(
    val hasSubscription: Boolean,
    val confirmText: String,
    val confirmSubText: String,
    val confirmSubTextWithBeOne: String,
)
