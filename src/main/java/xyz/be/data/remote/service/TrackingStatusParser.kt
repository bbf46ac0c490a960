/*
 * Wraps the single text string of a tracking status JSON object in a TrackingStatusOrderDTO, as
 * one more function-typed parser that can go wherever a (JSONObject) -> DTO is expected.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingStatusOrderDTO
import xyz.be.utils.extension.getStringOrNull

object TrackingStatusParser : (JSONObject) -> TrackingStatusOrderDTO {
    override fun invoke(trackingStatusJson: JSONObject): TrackingStatusOrderDTO {
        return TrackingStatusOrderDTO(
            text = trackingStatusJson.getStringOrNull("text"),
        )
    }
}
