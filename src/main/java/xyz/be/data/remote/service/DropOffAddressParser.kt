/*
 * Maps one JSON object to a RecommendedAddress; RecommendedPlanParser passes it to getListMapped
 * with list_dropoff_location.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedAddress

object DropOffAddressParser : (JSONObject) -> RecommendedAddress {

    override fun invoke(element: JSONObject): RecommendedAddress = RecommendedAddressAltParser(element)
}
