/*
 * Marker type with no properties, serialized as an empty JSON object.
 */
package xyz.be.model.remote.response.tier

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Config
