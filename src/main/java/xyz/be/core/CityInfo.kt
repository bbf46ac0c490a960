/*
 * City record whose ids, name and coordinates may all be null.
 */
package xyz.be.core

data class CityInfo(
    val id: Int?,
    val cityId: Int?,
    val cityName: String?,
    val latitude: Double?,
    val longitude: Double?
)
