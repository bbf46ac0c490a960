/*
 * Wraps the single "text" string of a tracking status JSON object in a TrackingStatusOrderDTO and
 * ignores every other key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingStatusOrderDTO
import xyz.be.utils.extension.getStringOrNull

internal object TrackingStatusOrderParser : (JSONObject) -> TrackingStatusOrderDTO {
    override fun invoke(trackingStatusJson: JSONObject) = TrackingStatusOrderDTO(
        text = trackingStatusJson.getStringOrNull("text")
    )
}
