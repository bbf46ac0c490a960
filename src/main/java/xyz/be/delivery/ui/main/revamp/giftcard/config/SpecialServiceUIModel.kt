/*
 * Immutable view state for one special service: texts, a disable message for each cause, flags,
 * type and Rule.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType

/**
 * information is nullable, so consumers must handle its absence.
 */
data class SpecialServiceUIModel(
    val description: String,
    val disableByGift: String,
    val disableByCod: String,
    val disableByService: String,
    val icon: String,
    val information: SpecialServiceInformation?,
    val isEnabled: Boolean,
    val useSMS: Boolean,
    val title: String,
    val type: SpecialServiceType,
    val rule: Rule
)
