/*
 * Copies seven image strings of a region object into a RegionImageDTO, each read with
 * getStringOrNull instead of JSONObject.getString, which throws on a missing key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RegionImageDTO
import xyz.be.utils.extension.getStringOrNull

object RegionImageParser : (JSONObject) -> RegionImageDTO {
    override fun invoke(regionJson: JSONObject): RegionImageDTO {
        // JSON keys are snake_case while DTO fields are camelCase, so a renamed server key must be
        // changed here by hand; VehicleObjectParser reaches this parser through region_images.
        return RegionImageDTO(
            tabNormal = regionJson.getStringOrNull("tab_normal"),
            tabHighlighted = regionJson.getStringOrNull("tab_highlighted"),
            rideNowNormal = regionJson.getStringOrNull("ride_now_normal"),
            driverIcon = regionJson.getStringOrNull("driver_icon"),
            rideNowHighlighted = regionJson.getStringOrNull("ride_now_highlighted"),
            markerIcon = regionJson.getStringOrNull("marker_icon"),
            invoiceIcon = regionJson.getStringOrNull("invoice_icon")
        )
    }
}
