/*
 * Groups a list of travel ads under one titled banner with a background image; each ad also
 * carries its campaign ids and a deeplink.
 */
package xyz.be.customer.newHome.uimodel

data class TravelAdsBanner(
    val title: String,
    val backgroundImageUrl: String,
    val travelAds: List<TravelAd>,
) {
    data class TravelAd(
        val adId: String,
        val imageUrl: String,
        val name: String,
        val tag: String,
        val campaignId: String,
        val campaignName: String,
        val deeplink: String,
        val index: Int,
    )
}
