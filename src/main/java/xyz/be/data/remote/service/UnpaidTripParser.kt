/*
 * Maps one unpaid trip JSON object into an UnpaidTripsResponse.UnpaidTrip, converting cancel_time
 * from a string to a Long.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.UnpaidTripsResponse

object UnpaidTripParser : (JSONObject) -> UnpaidTripsResponse.UnpaidTrip {

    override fun invoke(trip: JSONObject): UnpaidTripsResponse.UnpaidTrip {
        // cancel_time holds a decimal integer: "1700" gives 1700L, and a missing or non-numeric
        // value gives null, which the mapper turns into 0.
        return UnpaidTripsResponse.UnpaidTrip(
            engagementId = trip.optString("engagement_id"),
            cancelTime = trip.optString("cancel_time").toLongOrNull(),
            pickUpAddress = trip.optString("pickup_address"),
            dropOffAddress = trip.optString("dropoff_address")
        )
    }
}
