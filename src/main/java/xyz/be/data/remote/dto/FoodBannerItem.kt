/*
 * One food advertisement banner: its id, name, image, link and the zone and campaign it belongs
 * to.
 */
package xyz.be.data.remote.dto

data class FoodBannerItem(
    val foodAdsId: Long,
    val name: String,
    val image: String,
    val deepLink: String,
    val zoneId: String,
    val campaignId: String,
    val campaignName: String
)
