/*
 * Holds intro content read from JSON by a Moshi-generated adapter; every property has a default,
 * so any key may be absent.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeInfo (
        @Json(name="demo_image_url") val introImage: String? = null,
        @Json(name = "title") val title: String? = null,
        @Json(name ="header") val header: String? = null,
        @Json(name ="lines") val descriptions: List<DescriptionWelcome> = emptyList(),
        @Json(name ="has_plan") val hasPlan: Boolean = false
)
