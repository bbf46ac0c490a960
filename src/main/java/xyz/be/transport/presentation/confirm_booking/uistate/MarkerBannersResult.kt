/*
 * Holds the map decorations for a booking: pickup and drop-off banners, each with an isCustomize
 * flag, image and deeplink, plus per-vehicle-type marker images and deeplinks.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class MarkerBannersResult(
    val pickUpBanner: Banner,
    val dropOffBanner: Banner,
    val vehicleMarkers: List<VehicleMarker>,
) {
    data class Banner(
        val isCustomize: Boolean,
        val imageUrl: String,
        val deeplink: String,
    )

    data class VehicleMarker(
        val vehicleType: Int,
        val imageUrl: String,
        val deeplink: String,
    )
}
