/*
 * Immutable domain model for speed settings: a titled note with a save-for-next-trips flag and
 * label, and groups of speed options, each listing allowed vehicle ids.
 */
package xyz.be.transport.domain.entity

data class VehicleSpeedConfigsEntity(
    val title: String,
    val note: String,
    val isSaveConfigForNextTrips: Boolean,
    val saveConfigForNextTripsLabel: String,
    val groups: List<SpeedConfigGroupEntity>
) {
    data class SpeedConfigGroupEntity(
        val id: String,
        val title: String,
        val description: String,
        val iconUrl: String,
        val speedConfigs: List<SpeedConfigEntity>,
        val allowedVehicles: List<String>
    ) {
        /**
         * Nothing here limits how many options in a group have isSelected set.
         */
        data class SpeedConfigEntity(
            val title: String,
            val description: String,
            val speed: Int,
            val isSelected: Boolean
        )
    }
}
