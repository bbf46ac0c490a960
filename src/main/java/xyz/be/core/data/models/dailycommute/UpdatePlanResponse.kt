/*
 * Reply to a plan update: an optional numeric flag, title and message, each null when absent.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePlanResponse(

    @Json(name = "flag")
    val flag: Int? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "message")
    val message: String? = null,
)
