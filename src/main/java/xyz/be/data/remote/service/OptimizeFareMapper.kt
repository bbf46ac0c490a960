/*
 * Builds FareDetails from estimated distance and original delivery charges, with explicit defaults
 * so a missing distance becomes 0.0 rather than optDouble's NaN.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FareDetails

 internal object OptimizeFareMapper : (JSONObject) -> FareDetails {
    override fun invoke(fareJson: JSONObject) = FareDetails(
        estimatedDistance = fareJson.optDouble("estimated_distance", 0.0),
        originalDeliveryCharges = fareJson.optInt("original_delivery_charges", 0)
    )
}
