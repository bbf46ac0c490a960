/*
 * Geometry holding one optional location, which defaults to null.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Geometry(
    val location: LocationPlace? = null,
)
