/*
 * Immutable data for showing vehicle fares: tabs, and groups that each pair a title with a list of
 * vehicle price rows, plus a selected vehicle type code and texts for the case with no vehicle.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FareVehiclePricesInfo(
    val tabs: List<VehicleTabInfo>,
    val groups: List<VehicleGroupInfo>,
    val originSelectVehicleType: Int,
    val titleNoVehicle: String,
    val subtitleNoVehicle: String
) {
    data class VehicleTabInfo(
        val tabId: Int,
        val tabName: String
    )

    data class VehicleGroupTitleInfo(
        val groupId: Int,
        val groupTitle: String
    )

    /**
     * Fare and old fare are stored as finished strings, so this type does no arithmetic or
     * formatting.
     */
    data class VehiclePriceInfo(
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
        val vehicleSurgeImageRes: Int
    )

    /**
     * Links one group title to the price rows shown under it, keeping their list order.
     */
    data class VehicleGroupInfo(
        val groupTitle: VehicleGroupTitleInfo,
        val vehiclePrices: List<VehiclePriceInfo>
    )
}
