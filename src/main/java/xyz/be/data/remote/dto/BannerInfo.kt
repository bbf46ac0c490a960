/*
 * Describes one banner with its ad, zone and campaign ids; title, subtitle, image link and tag are
 * string-keyed maps rather than single strings.
 */
package xyz.be.data.remote.dto

class BannerInfo(
    val adId: String?,
    val zoneId: String?,
    val campaignId: String?,
    val campaignName: String?,
    val description: String?,
    val order: Long,
    val isDefault: Boolean,
    val title: Map<String, String>?,
    val subTitle: Map<String, String>?,
    val imageLink: Map<String, String>?,
    val tag: Map<String, String>?,
    val deepLink: String?,
    val scheduleType: String?,
    val updatedBy: String?,
    val status: Int
)
