/*
 * Models two row kinds, a vehicle option and a select-all entry, each carrying its own selection
 * flag.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

/**
 * Sealed, so a when over it covers exactly these two cases.
 */
internal sealed interface BounceItem {
    /**
     * Fare and old fare are kept as ready-to-show strings.
     */
    data class VehicleItem(
        val isSelected: Boolean,
        val vehicleId: Int,
        val vehicleImageUrl: String,
        val vehicleName: String,
        val vehicleDescription: String,
        val fixedRouteName: String,
        val vehicleFare: String,
        val vehicleOldFare: String,
        val isShowVehicleSurge: Boolean,
        val vehicleSurgeImageRes: Int
    ) : BounceItem

    data class SelectAllItem(
        val isSelected: Boolean,
        val allText: String,
        val selectAllText: String
    ) : BounceItem
}
