package xyz.be.domain.entity

/**
 * Campaign banner information
 */
class BannerInfoEntity(
    val adId: String?,
    val zoneId: String?,
    val campaignId: String?,
    val campaignName: String?,
    val description: String?,
    val order: Long,
    val title: Map<*, *>?,
    val subTitle: Map<*, *>?,
    val imageLink: Map<*, *>?,
    val tag: Map<*, *>?,
    val deepLink: String?,
    val status: Int
)
