/*
 * Maps a tracking JSON object into a TrackingOrderDTO of two flags and nine display strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object TrackingOrderParser : (JSONObject) -> TrackingOrderDTO {
    override fun invoke(trackingJson: JSONObject): TrackingOrderDTO {
        // Both flags use optBoolean with an explicit false, so they are false when the key is
        // absent or not a boolean. The start, schedule and delivery times are kept as raw strings;
        // no date parsing or time-zone handling happens here, so any format checks fall to the
        // code that reads the DTO.
        return TrackingOrderDTO(
            isBatchMode = trackingJson.optBoolean("is_batch_mode", false),
            statusText = trackingJson.getStringOrNull("status_text"),
            etaStatusText = trackingJson.getStringOrNull("eta_status_text"),
            description = trackingJson.getStringOrNull("description"),
            descriptionColor = trackingJson.getStringOrNull("description_color"),
            icon = trackingJson.getStringOrNull("icon"),
            dodoStartedAt = trackingJson.getStringOrNull("dodo_started_at"),
            scheduleFromTime = trackingJson.getStringOrNull("schedule_from_time"),
            scheduleToTime = trackingJson.getStringOrNull("schedule_to_time"),
            deliveryTime = trackingJson.getStringOrNull("delivery_time"),
            isMultipleStop = trackingJson.optBoolean("is_multiple_stop", false),
        )
    }
}
