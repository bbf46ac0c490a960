/*
 * Describes one service option with original and promoted fare details, an icon, a condition and
 * feature flags.
 */
package xyz.be.data.remote.dto

/**
 * Only isNew is non-null; every other property, including the untyped goodsTypes list, may be
 * null.
 */
data class PadServiceDTO(
    val title: String?,
    val message: String?,
    val firstTimeContent: FirstTimeContentDTO?,
    val original: FareDetailDTO?,
    val promote: FareDetailDTO?,
    val status: Int?,
    val condition: ConditionDTO?,
    val serviceType: Int?,
    val maxCodAllStops: Int?,
    val icon: BookingServiceIconDTO?,
    val recommendUsePromote: Boolean?,
    val enableGift: Boolean?,
    val enableDoorToDoor: Boolean?,
    val enableBulkyPackage: Boolean?,
    val enableSMS: Boolean?,
    val fareId: String?,
    val goodsTypes: List<*>?,
    val isNew: Boolean,
    val premiumTags: String?,
    val recommendTags: String?
)
