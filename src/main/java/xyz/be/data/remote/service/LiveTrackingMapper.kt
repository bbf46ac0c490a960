/*
 * Reads a live-tracking JSON object into a LiveTrackingObjectDTO, covering the delivery and pickup
 * coordinates, the driver's contact details and the tracking display switches.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.LiveTrackingObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object LiveTrackingMapper : (JSONObject) -> LiveTrackingObjectDTO {
    override fun invoke(liveJson: JSONObject): LiveTrackingObjectDTO {
        // Every field goes through a nullable helper, including show_live_tracking,
        // show_delivery_route, has_return and pickup_completed, which are read as Ints rather than
        // booleans. delivery_id is a nullable Int here, while DeliveryObjectMapper reads it with
        // optLong, and driver_id is kept as a string.
        return LiveTrackingObjectDTO(
            deliveryId = liveJson.getIntOrNull("delivery_id"),
            showLiveTracking = liveJson.getIntOrNull("show_live_tracking"),
            showDeliveryRoute = liveJson.getIntOrNull("show_delivery_route"),
            trackDeliveryMessage = liveJson.getStringOrNull("track_delivery_message"),
            deliveryLatitude = liveJson.getDoubleOrNull("delivery_latitude"),
            deliveryLongitude = liveJson.getDoubleOrNull("delivery_longitude"),
            pickupLatitude = liveJson.getDoubleOrNull("pickup_latitude"),
            pickupLongitude = liveJson.getDoubleOrNull("pickup_longitude"),
            driverPhoneNo = liveJson.getStringOrNull("driver_phone_no"),
            driverName = liveJson.getStringOrNull("driver_name"),
            hasReturn = liveJson.getIntOrNull("has_return"),
            pickupCompleted = liveJson.getIntOrNull("pickup_completed"),
            driverId = liveJson.getStringOrNull("driver_id")
        )
    }
}
