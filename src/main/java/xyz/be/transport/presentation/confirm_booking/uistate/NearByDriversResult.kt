/*
 * Holds nearby drivers grouped by an integer vehicle type, each driver given as a position and
 * bearing.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class NearByDriversResult(
	val nearByDrivers: List<NearByDriver>
) {
    data class NearByDriver(
        val vehicleType : Int,
        val drivers : List<Driver>
    ) {
        data class Driver(
            val latitude: Double,
            val longitude: Double,
            val bearing: Double
        )
    }
}
