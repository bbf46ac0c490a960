/*
 * Groups a required Images value read from the images key.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Regions(
    @field:Json(name = "images") val images: Images
)
