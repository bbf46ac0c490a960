/*
 * Builds the geometry part of a place-detail result by mapping only its nested "location" object
 * through PlaceDetailLocationParser, so any other geometry keys are ignored.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.utils.extension.getObjectOrNull

object PlaceDetailGeometryParser : (JSONObject) -> PlaceDetailResponse.ResultResponse.GeometryResponse {
  override fun invoke(geometry: JSONObject): PlaceDetailResponse.ResultResponse.GeometryResponse =
    PlaceDetailResponse.ResultResponse.GeometryResponse(
      location = geometry.getObjectOrNull("location", PlaceDetailLocationParser),
    )
}
