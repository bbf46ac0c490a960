/*
 * Maps a tracking JSON object into a TrackingOrderDTO that holds status, ETA and schedule texts
 * plus the batch-mode and multiple-stop flags.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingOrderDTO
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — tracking
 */
object TrackingMapper : (JSONObject) -> TrackingOrderDTO {
    override fun invoke(trackingJson: JSONObject): TrackingOrderDTO = with(trackingJson) {
        // Both flags pass false explicitly, which matches optBoolean's own default. org.json
        // optBoolean also accepts the strings true and false in any case, and any other value
        // gives false. Times such as schedule_from_time and delivery_time stay raw strings, so any
        // parsing happens after mapping.
        TrackingOrderDTO(
            isBatchMode      = optBoolean("is_batch_mode", false),
            statusText       = getStringOrNull("status_text"),
            etaStatusText    = getStringOrNull("eta_status_text"),
            description      = getStringOrNull("description"),
            descriptionColor = getStringOrNull("description_color"),
            icon             = getStringOrNull("icon"),
            dodoStartedAt    = getStringOrNull("dodo_started_at"),
            scheduleFromTime = getStringOrNull("schedule_from_time"),
            scheduleToTime   = getStringOrNull("schedule_to_time"),
            deliveryTime     = getStringOrNull("delivery_time"),
            isMultipleStop   = optBoolean("is_multiple_stop", false)
        )
    }
}
