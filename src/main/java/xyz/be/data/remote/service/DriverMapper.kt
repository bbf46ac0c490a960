/*
 * Turns a driver JSON object into a Driver holding a marker icon and a position.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse

internal object DriverMapper : (JSONObject) -> DynamicBookingTripInfoResponse.Driver {
    override fun invoke(driver: JSONObject) = driver.run {
        // optDouble yields NaN, not 0, when latitude or longitude is absent.
        DynamicBookingTripInfoResponse.Driver(
            optString("marker_icon"),
            optDouble("latitude"),
            optDouble("longitude")
        )
    }
}
