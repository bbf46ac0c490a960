/*
 * Maps one vehicle marker JSON object to a VehicleMarker. vehicle_type comes from optInt and
 * becomes 0 when missing. The booking marker, embedded banner and deeplink strings come from
 * optString and become empty when missing.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.MarkerBannerResponse

internal object VehicleMarkerParser : (JSONObject) -> MarkerBannerResponse.VehicleMarker {
    override fun invoke(vehicleMarker: JSONObject): MarkerBannerResponse.VehicleMarker {
        return MarkerBannerResponse.VehicleMarker(
            vehicleType = vehicleMarker.optInt("vehicle_type"),
            confirmBookingMarkerUrl = vehicleMarker.optString("confirm_booking_marker_url"),
            embeddedBannerUrl = vehicleMarker.optString("embedded_banner_url"),
            markerDeepLink = vehicleMarker.optString("marker_deeplink")
        )
    }
}
