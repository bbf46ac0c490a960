/*
 * One food banner ad entry; as a plain class, its equality is by reference.
 */
package xyz.be.domain.entity

class FoodBannerItemEntity(
    val foodAdsId: Long,
    val name: String,
    val image: String,
    val deepLink: String,
    val zoneId: String,
    val campaignId: String,
    val campaignName: String

)
