/*
 * Holds one banner's display and tracking fields, with description, tag and status private; as a
 * plain class, instances compare by reference.
 */
package xyz.be.delivery.ui.main.recent.banner.model

class BannerUIInfo(
    val adId: String,
    val zoneId: String,
    val campaignId: String,
    val campaignName: String,
    private val description: String,
    val order: Long,
    val title: String,
    val subTitle: String,
    val imageLink: String,
    private val tag: String,
    val deepLink: String,
    private val status: Int
) {
}
