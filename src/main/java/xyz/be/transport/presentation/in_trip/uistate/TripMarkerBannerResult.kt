/*
 * Pairs pickup and drop-off banners, each with a customize flag, image URL and deeplink.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripMarkerBannerResult(
    val pickUpBanner: Banner,
    val dropOffBanner: Banner
) {
    data class Banner(
        val isCustomize: Boolean,
        val imageUrl: String,
        val deeplink: String
    )
}
