/*
 * Reads a driver highlight object into a DriverHighlightDTO holding its icon and text strings,
 * both fetched through getStringOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverHighlightDTO
import xyz.be.utils.extension.getStringOrNull

object DriverHighlightParser : (JSONObject) -> DriverHighlightDTO {
    override fun invoke(driverHighlightObj: JSONObject): DriverHighlightDTO {
        return DriverHighlightDTO(
            icon = getStringOrNull(driverHighlightObj, "icon"),
            text = getStringOrNull(driverHighlightObj, "text")
        )
    }
}
