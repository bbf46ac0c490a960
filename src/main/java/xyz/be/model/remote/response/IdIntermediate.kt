/*
 * Moshi-parsed pair of nullable integers read from the JSON "flag" and "code" keys.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdIntermediate(
    @Json(name = "flag")
    val flag: Int?,
    @Json(name = "code")
    val code: Int?

)
