/*
 * Collects a region's image strings into a RegionImageDTO. These are the tab and ride-now images
 * in normal and highlighted forms, plus the driver, drop-off and invoice icons.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RegionImageDTO
import xyz.be.utils.extension.getStringOrNull

object RegionImageParser : (JSONObject) -> RegionImageDTO {
    override fun invoke(regionJson: JSONObject): RegionImageDTO {
        // The dropOffIcon property is read from the key marker_icon, so renaming either side must
        // keep this pairing.
        return RegionImageDTO(
            tabNormal = getStringOrNull(regionJson, "tab_normal"),
            tabHighlighted = getStringOrNull(regionJson, "tab_highlighted"),
            rideNowNormal = getStringOrNull(regionJson, "ride_now_normal"),
            driverIcon = getStringOrNull(regionJson, "driver_icon"),
            rideNowHighlighted = getStringOrNull(regionJson, "ride_now_highlighted"),
            markerIcon = getStringOrNull(regionJson, "marker_icon"),
            invoiceIcon = getStringOrNull(regionJson, "invoice_icon")
        )
    }
}
