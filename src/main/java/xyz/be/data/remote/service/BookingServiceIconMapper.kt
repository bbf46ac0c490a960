/*
 * Reads three image strings for a booking service icon, one for each of the selected, deselected
 * and disabled states, into a BookingServiceIconDTO.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.BookingServiceIconDTO
import xyz.be.utils.extension.getStringOrNull

internal object  BookingServiceIconMapper : (JSONObject) -> BookingServiceIconDTO {
    override fun invoke(iconJson: JSONObject): BookingServiceIconDTO =
        BookingServiceIconDTO(
            selected = iconJson.getStringOrNull("selected"),
            deselected = iconJson.getStringOrNull("deselected"),
            disabled = iconJson.getStringOrNull("disabled")
        )
}
