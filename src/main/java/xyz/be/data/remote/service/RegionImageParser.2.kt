/*
 * Collects the image strings attached to a vehicle's region into a RegionImageDTO, which
 * VehicleParser fills from the region_images key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RegionImageDTO
import xyz.be.utils.extension.getStringOrNull

object RegionImageParser: (JSONObject) -> RegionImageDTO {
    override fun invoke(regionJson: JSONObject): RegionImageDTO {
        // Property names differ from the JSON keys, for example marker is read from marker_icon
        // and rideNowNormal from ride_now_normal, so renaming a server key means changing only
        // this mapping.
        return RegionImageDTO(
            tabNormal = regionJson.getStringOrNull("tab_normal"),
            tabHighlighted = regionJson.getStringOrNull("tab_highlighted"),
            rideNowNormal = regionJson.getStringOrNull("ride_now_normal"),
            driverIcon = regionJson.getStringOrNull("driver_icon"),
            rideNowHighlighted = regionJson.getStringOrNull("ride_now_highlighted"),
            marker = regionJson.getStringOrNull("marker_icon"),
            invoiceIcon = regionJson.getStringOrNull("invoice_icon")
        )
    }
}
