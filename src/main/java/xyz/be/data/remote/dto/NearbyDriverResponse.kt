/*
 * Nests nearby drivers three levels deep: NearbyDriver holds Drivers groups, and each group lists
 * Driver entries; every level and field may be null.
 */
package xyz.be.data.remote.dto

/**
 * Represents the response for nearby driver information.
 */
data class NearbyDriverResponse(
    val nearbyDriver: NearbyDriver?
) {
    /**
     * Represents the nearby driver information.
     */
    data class NearbyDriver(
        val drivers: List<Drivers>?
    ) {

        /**
         * Groups Driver entries under a Long vehicleType, and each Driver also carries its own
         * vehicleType.
         */
        data class Drivers(
            val vehicleType: Long?,
            val drivers: List<Driver>?
        ){
            /**
             * Represents the driver information.
             */
            data class Driver(
                val latitude: Double?,
                val longitude: Double?,
                val vehicleType: Long?,
                val distance: Double?,
                val driverId: Long?,
                val bearing: Double?
            )
        }

    }
}
