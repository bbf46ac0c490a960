/*
 * Maps a guide slide object's "image" and "text" into a SlideResponse. DirectionGuideParser
 * applies it to each element of a guide's "slides" array.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.utils.extension.getStringOrDefault

class GuideSlideParser : (JSONObject) -> DirectionGuideResponse.GuideResponse.SlideResponse {

    override fun invoke(slideObj: JSONObject): DirectionGuideResponse.GuideResponse.SlideResponse {
        return with(slideObj) {
            DirectionGuideResponse.GuideResponse.SlideResponse(
                image = getStringOrDefault("image"),
                text = getStringOrDefault("text")
            )
        }
    }
}
