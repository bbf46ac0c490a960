/*
 * Immutable state pairing the full list of bounce vehicles with a separate list of selected ones,
 * plus the select-all label text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FindingDriverBounceInfo(
    val bounceVehicles: List<BounceVehicle>,
    val selectedVehicles: List<String>,
    val selectAllText: String
) {
    /**
     * One vehicle entry whose fares are preformatted strings; being a data class, two entries are
     * equal only when every field matches.
     */
    data class BounceVehicle(
        val vehicleId: Int,
        val vehicleImageUrl: String,
        val vehicleName: String,
        val vehicleDescription: String,
        val fixedRouteName: String,
        val vehicleFare: String,
        val vehicleOldFare: String,
        val isShowVehicleSurge: Boolean,
        val vehicleSurgeImageRes: Int
    )
}
