/*
 * A commute point given by its two required coordinates, sent as pick_up and drop_off of a fare
 * request and read back through LocationJsonAdapter.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val latitude: Double,
    val longitude: Double,
)
