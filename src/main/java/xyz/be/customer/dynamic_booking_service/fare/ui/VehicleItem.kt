/*
 * Sealed set of row kinds for the fare vehicle list: a priced vehicle, a group heading, and a
 * placeholder with no data. DynamicBookingFareItemContent matches on these types to pick each
 * row's drawing.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

sealed interface VehicleItem {
    data class PriceItem(
        val vehicleId: Int,
        val vehicleImageUrl: String,
        val vehicleName: String,
        val vehicleDescription: String,
        val isShowVehicleInfo: Boolean,
        val vehicleLabel: String,
        val vehicleMaximumSeat: Int,
        val vehicleFare: String,
        val vehicleOldFare: String,
        val isShowVehicleSurge: Boolean,
        val vehicleSurgeImageRes: Int,
    ) : VehicleItem

    data class GroupTitleItem(
        val groupId: Int,
        val groupTitle: String,
    ) : VehicleItem

    data object PlaceHolderItem: VehicleItem
}
