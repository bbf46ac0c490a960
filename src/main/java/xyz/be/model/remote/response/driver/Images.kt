/*
 * Holds a marker icon string, required when read from JSON.
 */
package xyz.be.model.remote.response.driver

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Images(
    val marker_icon: String
)
