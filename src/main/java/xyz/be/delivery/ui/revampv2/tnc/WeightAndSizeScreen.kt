/*
 * Nested screen content: a title plus two InstantDelivery sections.
 */
package xyz.be.delivery.ui.revampv2.tnc

data class WeightAndSizeScreen(
    val hDelivery: InstantDelivery,
    val instantDelivery: InstantDelivery,
    val screenTitle: String
)
