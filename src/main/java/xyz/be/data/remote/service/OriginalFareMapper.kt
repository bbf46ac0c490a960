/*
 * Reads the same two keys as OptimizeFareMapper into FareDetails; absent values fall back to a
 * distance of 0.0 and charges of 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FareDetails

internal object OriginalFareMapper : (JSONObject) -> FareDetails {
    override fun invoke(fareJson: JSONObject) = FareDetails(
        estimatedDistance = fareJson.optDouble("estimated_distance", 0.0),
        originalDeliveryCharges = fareJson.optInt("original_delivery_charges", 0)
    )
}
