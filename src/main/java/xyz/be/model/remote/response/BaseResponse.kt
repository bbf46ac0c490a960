/*
 * Common reply fields that response types extend; the status may arrive under either flag or code.
 */
package xyz.be.model.remote.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
open class BaseResponse(
    @Json(name = "flag") var flag1: Int? = null,
    @Json(name = "code") var flag2: Int? = null,
    @Json(name = "message") var message: String? = null,
    @Json(name = "error_title") var errorTitle: String? = null,
    @Json(name = "error") var error : String? = null
) {
    /**
     * Prefers flag over code and falls back to 0 when both are absent; ignore keeps it out of
     * JSON.
     */
    @Json(ignore = true)
    val flag: Int
        get() = flag1 ?: flag2 ?: 0
}
