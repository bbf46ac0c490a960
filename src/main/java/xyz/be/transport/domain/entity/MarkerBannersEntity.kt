/*
 * Pairs a list of banners with marker settings for each vehicle type; vehicleType is an Int code,
 * and each entry holds URLs and a deep link.
 */
package xyz.be.transport.domain.entity

data class MarkerBannersEntity(val banners: List<Banner>, val vehicleMarkers: List<VehicleMarker>) {
    data class Banner(val isCustomize: Boolean, val deeplink: String, val bannerUrl: String)

    data class VehicleMarker(
        val vehicleType: Int,
        val confirmBookingMarkerUrl: String,
        val embeddedBannerUrl: String,
        val markerDeepLink: String
    )
}
