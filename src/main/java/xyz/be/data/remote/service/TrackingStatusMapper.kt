/*
 * Wraps the single text field of the tracking_status object in a TrackingStatusOrderDTO, and every
 * other key in the object is ignored.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingStatusOrderDTO
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — tracking_status
 */
object TrackingStatusMapper : (JSONObject) -> TrackingStatusOrderDTO {
    override fun invoke(trackingStatusJson: JSONObject): TrackingStatusOrderDTO = with(trackingStatusJson) {
        TrackingStatusOrderDTO(
            text = getStringOrNull("text")
        )
    }
}
