/*
 * Display model for one city, with every field nullable and defaulting to null.
 */
package xyz.be.customer.newHome.uistate

data class CityItem(
    val id: Int? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
