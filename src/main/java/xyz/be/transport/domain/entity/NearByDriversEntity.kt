/*
 * Immutable domain model grouping driver positions by integer vehicle type, each position holding
 * latitude, longitude and bearing.
 */
package xyz.be.transport.domain.entity

data class NearByDriversEntity(
    val nearByDrivers: List<NearByDriver>
) {
    data class NearByDriver(
        val vehicleType: Int,
        val drivers: List<Driver>
    ) {
        data class Driver(
            val latitude: Double,
            val longitude: Double,
            val bearing: Double
        )
    }
}
