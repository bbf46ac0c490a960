/*
 * Holds the two optional screen text blocks, each null when its key is missing.
 */
package xyz.be.model.remote.response.tnc

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PadText(
    @Json(name = "tnc_screen")
    val tncScreen: TncScreen? = null,
    @Json(name = "weight_and_size_screen")
    val weightAndSizeScreen: WeightAndSizeScreen? = null
)
