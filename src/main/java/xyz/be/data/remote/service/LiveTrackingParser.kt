/*
 * Reads the live-tracking block of an order into a LiveTrackingObjectDTO. Every field goes through
 * getIntOrNull, getDoubleOrNull or getStringOrNull rather than the optInt defaults that
 * DeliveryParser uses.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.LiveTrackingObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

object LiveTrackingParser : (JSONObject) -> LiveTrackingObjectDTO {
    override fun invoke(liveJson: JSONObject): LiveTrackingObjectDTO {
        // The message property is filled from the key track_delivery_message, so the JSON name and
        // the property name differ. driver_id is read as a string while delivery_id is read as an
        // int. show_live_tracking, show_delivery_route, has_return and pickup_completed are int
        // flags, not booleans.
        return LiveTrackingObjectDTO(
            deliveryId = getIntOrNull(liveJson, "delivery_id"),
            showLiveTracking = getIntOrNull(liveJson, "show_live_tracking"),
            showDeliveryRoute = getIntOrNull(liveJson, "show_delivery_route"),
            trackDeliveryMessage = getStringOrNull(liveJson, "track_delivery_message"),
            deliveryLatitude = getDoubleOrNull(liveJson, "delivery_latitude"),
            deliveryLongitude = getDoubleOrNull(liveJson, "delivery_longitude"),
            pickupLatitude = getDoubleOrNull(liveJson, "pickup_latitude"),
            pickupLongitude = getDoubleOrNull(liveJson, "pickup_longitude"),
            driverPhoneNo = getStringOrNull(liveJson, "driver_phone_no"),
            driverName = getStringOrNull(liveJson, "driver_name"),
            hasReturn = getIntOrNull(liveJson, "has_return"),
            pickupCompleted = getIntOrNull(liveJson, "pickup_completed"),
            driverId = getStringOrNull(liveJson, "driver_id")
        )
    }
}

/*
 * Turns a live tracking object into a LiveTrackingObjectDTO, reading every field with a nullable
 * getter. The show_live_tracking, show_delivery_route, has_return and pickup_completed flags stay
 * ints rather than booleans. driver_id is read as a string, while delivery_id is read as an int.
 */
/**
 * These int flags come through getIntOrNull and can be null, unlike the optInt flags in
 * DeliveryObjectParser, which fall back to 0 when absent.
 */
internal fun parseLiveTracking(
    liveJson: JSONObject
): LiveTrackingObjectDTO
        = LiveTrackingObjectDTO(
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
