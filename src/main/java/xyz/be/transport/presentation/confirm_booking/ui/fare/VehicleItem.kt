/*
 * The rows of a vehicle fare list: a priced vehicle entry, a group header and a placeholder. They
 * share one sealed type so that a when over them is exhaustive.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

sealed interface VehicleItem {
    data class PriceItem(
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

        val tooltipContent: String,
        val tooltipGapSeconds: Int,
        val lastTimeTooltipDisplayed: Long
    ) : VehicleItem {
        val isShowSeat: Boolean get() = isShowVehicleMaxSeat
        val seatCount: Int get() = vehicleMaximumSeat
        val vehicleTag: String get() = vehicleLabel
        val applyMaxFareMessage: String get() = applyMaxFareMsg
        val fare: String get() = vehicleFare
        val selectedFare: String get() = vehicleFareWithBeOne
        val oldFare: String get() = vehicleOldFare
        val isSurge: Boolean get() = isShowVehicleSurge
        val surgeIcon: Int get() = vehicleSurgeImageRes
    }

    /**
     * Unlike PriceItem, this is a plain class, so two instances with equal groupId and groupTitle
     * still compare as unequal.
     */
    class GroupTitleItem(
        val groupId: Int,
        val groupTitle: String
    ) : VehicleItem

    /**
     * A single shared instance, so every placeholder row is the same object.
     */
    object PlaceHolderItem : VehicleItem
}
