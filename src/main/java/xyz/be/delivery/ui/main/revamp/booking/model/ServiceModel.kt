/*
 * Bundles what one service option needs for display: icon, texts, type, price, condition, tags,
 * and flags for enabled, selected and new.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

import xyz.be.delivery.PadServiceType

data class ServiceModel(
    val icon: ServiceIconUI,
    val name: String,
    val description: String,
    val type: PadServiceType,
    val price: ServicePrice,
    val enable: Boolean,
    val selected: Boolean,
    val condition: Condition,
    val isNew: Boolean,
    val premiumTags: String,
    val recommendTags: String,
) {
    // The recommendation (KOL) badge text.
    val kolLabel: String get() = recommendTags
}
