/*
 * Turns a live tracking object into a LiveTrackingObjectDTO, reading every field with a nullable
 * getter. The show_live_tracking, show_delivery_route, has_return and pickup_completed flags stay
 * ints rather than booleans. driver_id is read as a string, while delivery_id is read as an int.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.LiveTrackingObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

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
