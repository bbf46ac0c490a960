/*
 * Groups banners under one zone id; each banner repeats a zone id that nothing here ties to the
 * parent's, and its title, subtitle, image and tag fields are String-keyed maps.
 */
package xyz.be.transport.domain.entity

data class BannerByZoneEntity(
    val zoneId: String,
    val banners: List<BannerEntity>
) {
    data class BannerEntity(
        val adId: String,
        val zoneId: String,
        val campaignId: String,
        val campaignName: String,
        val description: String,
        val order: Long,
        val title: Map<String, String>,
        val subTitle: Map<String, String>,
        val imageLink: Map<String, String>,
        val tag: Map<String, String>,
        val deepLink: String,
        val status: Int
    )
}
