/*
 * One food ad with image, deep link and campaign, all non-null.
 */
package xyz.be.customer.newHome.model

class FoodAdsItem(
    val foodAdsId: Long,
    val name: String,
    val image: String,
    val deepLink: String,
    val campaignId: String,
    val campaignName: String
)
