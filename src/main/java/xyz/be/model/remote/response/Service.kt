/*
 * Holds one service entry from a remote response as an immutable data class, grouping its text,
 * two fare details (original and promote), icon, status, feature flags, tags and goods types.
 */
package xyz.be.model.remote.response

import xyz.be.model.remote.response.padconfig.GoodsTypeData

/**
 * Every field defaults to null except isNew, which has no default and must be passed whenever a
 * Service is built, so readers must null-check everything else.
 */
data class Service(
    val title: String? = null,
    val message: String? = null,
    val firstTimeContent: FirstTimeContent? = null,
    val original: FareDetail? = null,
    val promote: FareDetail? = null,
    val status: Int? = null,
    val condition: Condition? = null,
    val serviceType: Int? = null,
    val maxCodAllStops: Int? = null,
    val icon: ServiceIcon? = null,
    val recommendUsePromote: Boolean? = null,
    val enableGift: Boolean? = null,
    val enableDoor2Door: Boolean? = null,
    val enableBulkyPackage: Boolean? = null,
    val fareId: String? = null,
    val goodsTypes: List<GoodsTypeData>? = null,
    val isNew: Boolean,
    val premiumTags: String? = null,
    val recommendTags: String? = null,
)
