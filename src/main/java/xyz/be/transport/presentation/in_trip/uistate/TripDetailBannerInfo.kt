/*
 * Holds the trip detail banners; each carries an image, a deeplink, and ad zone and campaign
 * identifiers.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailBannerInfo(
    val banners: List<Banner>
) {
    data class Banner(
        val id: String,
        val imageUrl: String,
        val deeplink: String,
        val zoneId: String,
        val adId: String,
        val campaignId: String,
        val campaignName: String,
    )
}
