/*
 * Payment-based DisabledBy case holding a method code, a message, and popup title and description
 * text.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class DisabledByPayment(
    val paymentMethod: Int,
    val disabledMessage: String,
    val popupTitle: String,
    val popupDescription: String
) : DisabledBy
