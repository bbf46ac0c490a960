/*
 * Holds the display texts and icon for one delivery service option.
 */
package xyz.be.delivery.ui.revampv2.tnc

data class InstantDelivery(
    val icon: String,
    val serviceTitle: String,
    val sizeLimitText: String,
    val weightLimitText: String
)
