package xyz.be.data.remote.dto

/**
 * Represents a marker banner response with banners and vehicle markers.
 */
data class MarkerBannerResponse(
    val banners: List<Banner>?,
    val vehicleMarkers: List<VehicleMarker>?
) {
    /**
     * Represents a banner with its properties.
     */
    data class Banner(
        val isCustomize: Boolean?,
        val deeplink: String?,
        val bannerUrl: String?
    )

    /**
     * Represents a vehicle marker with its properties.
     */
    data class VehicleMarker(
        val vehicleType: Int?,
        val confirmBookingMarkerUrl: String?,
        val embeddedBannerUrl: String?,
        val markerDeepLink: String?
    )
}
