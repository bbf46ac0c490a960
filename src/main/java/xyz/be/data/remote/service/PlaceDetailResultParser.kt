/*
 * Turns one place-detail result JSON object into a ResultResponse. The nested "geometry" object is
 * mapped by PlaceDetailGeometryParser, which is passed as a function value.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.utils.extension.getList
import xyz.be.utils.extension.getObjectOrNull

object PlaceDetailResultParser : (JSONObject) -> PlaceDetailResponse.ResultResponse {
  override fun invoke(result: JSONObject): PlaceDetailResponse.ResultResponse =
    PlaceDetailResponse.ResultResponse(
      formattedAddress = result.optString("formatted_address"),
      geometry = result.getObjectOrNull("geometry", PlaceDetailGeometryParser),
      name = result.optString("name"),
      vehicleIds = result.getList("vehicle_ids"),
    )
}
