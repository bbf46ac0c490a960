/*
 * Copies the icon and text strings of a driver highlight object into a DriverHighlightDTO;
 * VehicleObjectParser applies it to the driver_highlight key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverHighlightDTO
import xyz.be.utils.extension.getStringOrNull

object DriverHighlightParser : (JSONObject) -> DriverHighlightDTO {

    override fun invoke(driverHighlightObj: JSONObject): DriverHighlightDTO {

        return DriverHighlightDTO(
            icon = driverHighlightObj.getStringOrNull("icon"),
            text = driverHighlightObj.getStringOrNull("text")
        )
    }
}
