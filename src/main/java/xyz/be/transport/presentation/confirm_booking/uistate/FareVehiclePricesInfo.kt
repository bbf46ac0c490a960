/*
 * Immutable UI state for choosing a vehicle fare: tabs, titled groups of vehicle price entries,
 * separate bike and car entry lists, and the texts for the no-vehicle case. Equality and copies
 * come from the data classes, so any change means building a new instance.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareVehiclePricesInfo(
    val tabs: List<VehicleTabInfo>,
    val groups: List<VehicleGroupInfo>,
    val originSelectVehicleType: Int,
    val titleNoVehicle: String,
    val subtitleNoVehicle: String,
    val labelActionNoVehicle: String,
    val bikeVehicleTypes: List<Int>,
    val carVehicleTypes: List<Int>,
) {
    val vehicleGroups: List<VehicleGroupInfo> get() = groups
    val vehiclePrices: List<VehiclePriceInfo> get() = groups.flatMap { it.vehiclePrices }
    val groupedIdsA: List<Int> get() = bikeVehicleTypes
    val groupedIdsB: List<Int> get() = carVehicleTypes

    /**
     * Nothing in these types links a tab to a group.
     */
    data class VehicleTabInfo(
        val tabId: Int,
        val tabName: String
    ) {
        val title: String get() = tabName
        val vehicleType: Int get() = tabId
    }

    /**
     * Groups reuse VehiclePriceInfo, the same entry type as the flat bike and car lists.
     */
    data class VehicleGroupInfo(
        val groupTitle: VehicleGroupTitleInfo,
        val vehiclePrices: List<VehiclePriceInfo>
    ) {
        val items: List<VehiclePriceInfo> get() = vehiclePrices
    }

    data class VehicleGroupTitleInfo(
        val groupId: Int,
        val groupTitle: String
    )

    /**
     * Fares are ready-made strings, so this type does no arithmetic or currency formatting.
     */
    data class VehiclePriceInfo(
        val vehicleId: Int,
        val isHasSuggestLocation: Boolean,
        val vehicleImageUrl: String,
        val vehicleName: String,
        val vehicleDescription: String,
        val fixedRouteName: String,
        val applyMaxFareMsg: String,
        val isShowVehicleInfo: Boolean,
        val vehicleLabel: String,
        val isShowVehicleMaxSeat: Boolean,
        val vehicleMaximumSeat: Int,
        val vehicleFare: String,
        val vehicleFareWithBeOne: String,
        val vehicleOldFare: String,
        val isShowVehicleSurge: Boolean,
        val vehicleSurgeImageRes: Int,
        val isUsingSubscription: Boolean,
        val subscriptionTitle: String,
        val subscriptionPrice: String,
        val tooltipGuideLineContent: String,
        val tooltipGuideLineTotalShowTimes: Int,
        val tooltipLastTimeDisplayed: Long,
        val tooltipGapSeconds: Int
    )
}
