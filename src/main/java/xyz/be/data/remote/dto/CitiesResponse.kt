/*
 * Wraps a nullable list of cities, each with optional ids, name and coordinates.
 */
package xyz.be.data.remote.dto

data class CitiesResponse(
    val cities: List<City>?
) {
    /**
     * Every field defaults to null, so a City can be built with no arguments.
     */
    data class City(
        val id: Int? = null,
        val cityId: Int? = null,
        val cityName: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null
    )
}
