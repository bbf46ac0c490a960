/*
 * Reads an order's tracking block into a TrackingOrderDTO made of two flags and nine display
 * strings covering status, estimate, description styling, icon and schedule and delivery times.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TrackingOrderDTO
import xyz.be.utils.extension.getStringOrNull

object TrackingParser: (JSONObject) -> TrackingOrderDTO {
    override fun invoke(trackingJson: JSONObject): TrackingOrderDTO {
        // Both flags pass an explicit false default to optBoolean, so absent keys give false for
        // isBatchMode and isMultipleStop. Some property names differ from their keys: estimateText
        // comes from eta_status_text and dodoStartAt from dodo_started_at.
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
            isMultipleStop = trackingJson.optBoolean("is_multiple_stop", false)
        )
    }
}
