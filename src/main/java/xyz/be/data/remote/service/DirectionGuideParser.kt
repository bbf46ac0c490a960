/*
 * Parses one direction-guide entry into a GuideResponse and passes its "slides" array element by
 * element to GuideSlideParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getStringOrDefault

class DirectionGuideParser : (JSONObject) -> DirectionGuideResponse.GuideResponse {

    override fun invoke(guideObj: JSONObject): DirectionGuideResponse.GuideResponse {
        return with(guideObj) {
            // lat and lon come from optDouble, so a missing coordinate is NaN rather than null.
            // distanceInM and slides are nullable instead.
            DirectionGuideResponse.GuideResponse(
                placeId = getStringOrDefault("place_id"),
                latitude = optDouble("lat"),
                longitude = optDouble("lon"),
                distance = getLongOrNull("distance_in_m"),
                slides = getListMappedOrNull("slides", GuideSlideParser()),
                poiName = getStringOrDefault("poi_name"),
                placeIdForTracking = getStringOrDefault("displayed_id")
            )
        }
    }
}
