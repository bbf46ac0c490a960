/*
 * Maps one JSON object to a RecommendedAddress; RecommendedPlanParser passes it to getObjectOrNull
 * for pickup_location.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedAddress

object PickUpAddressParser : (JSONObject) -> RecommendedAddress {

    override fun invoke(element: JSONObject): RecommendedAddress = RecommendedAddressParser(element)
}
