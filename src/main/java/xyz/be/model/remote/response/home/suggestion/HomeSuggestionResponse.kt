/*
 * Holds a decoded home suggestion reply: the JSON "data" array becomes a nullable SuggestionData
 * list that defaults to null, next to the fields it inherits from BaseResponse.
 */
package xyz.be.model.remote.response.home.suggestion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.response.BaseResponse

@JsonClass(generateAdapter = true)
data class HomeSuggestionResponse(
    @Json(name = "data")
    val suggestions: List<SuggestionData>? = null,
) : BaseResponse()
