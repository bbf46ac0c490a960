/*
 * Builds a RidePath from an id and coordinates; optLong and optDouble never throw, so a missing id
 * becomes 0 and missing coordinates NaN.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.OnGoingRidePathResponse

internal object RidePathMapper : (JSONObject) -> OnGoingRidePathResponse.RidePath {
    override fun invoke(ridePath: JSONObject) = ridePath.run {
        // The constructor takes destination before source, so this order must be kept.
        OnGoingRidePathResponse.RidePath(
            optLong("id"),
            optDouble("destination_latitude"),
            optDouble("destination_longitude"),
            optDouble("source_latitude"),
            optDouble("source_longitude")
        )
    }
}
