/*
 * Maps one unpaid trip JSON object into an UnpaidTripsResponse.UnpaidTrip, converting cancel_time
 * from a string to a Long.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.UnpaidTripsResponse

object UnpaidTripParser : (JSONObject) -> UnpaidTripsResponse.UnpaidTrip {

    override fun invoke(trip: JSONObject): UnpaidTripsResponse.UnpaidTrip {
        // cancel_time must hold a decimal integer: "1700" gives 1700L, but toLong throws
        // NumberFormatException when the key is missing or not numeric.
        return UnpaidTripsResponse.UnpaidTrip(
            engagementId = trip.optString("engagement_id"),
            cancelTime = trip.optString("cancel_time").toLong(),
            pickUpAddress = trip.optString("pickup_address"),
            dropOffAddress = trip.optString("dropoff_address")
        )
    }
}
