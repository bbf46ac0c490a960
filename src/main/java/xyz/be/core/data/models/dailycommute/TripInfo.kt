/*
 * Holds trip details read from JSON by TripInfoJsonAdapter. Absent ids become null and absent
 * texts become empty strings.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripInfo(
   @Json(name = "session_id")
   val sessionId: Int? = null,
   @Json(name = "engagement_id")
   val engagementId: Int? = null,
   @Json(name = "status")
   val status: String = "",
   @Json(name = "error")
   val error: String = "",
   @Json(name = "info")
   val info: String = ""
)
