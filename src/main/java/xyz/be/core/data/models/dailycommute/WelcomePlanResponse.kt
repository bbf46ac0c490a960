/*
 * Response envelope: a numeric flag plus an optional WelcomeInfo under data.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json

data class WelcomePlanResponse(
    @Json(name = "flag") val flag: Int,
    @Json(name = "data") val info: WelcomeInfo? = null
)
