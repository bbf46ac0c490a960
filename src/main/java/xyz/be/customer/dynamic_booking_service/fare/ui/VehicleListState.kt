/*
 * Reads and writes of the vehicle list's Compose states, and the build of its rows from the
 * priced vehicle groups.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareBottomSheetInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareUiState
import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

/** The fare screen state as the vehicle rows read it. */
internal typealias DynamicBookingFareUiState = FareUiState

internal val FareUiState.fareBottomSheetInfo: FareBottomSheetInfo get() = bottomSheetInfo

internal fun MutableState<List<VehicleItem>>.getItems(): List<VehicleItem> = value

internal fun MutableState<List<VehicleItem>>.setItems(items: List<VehicleItem>) {
    value = items
}

internal fun MutableState<Int>.getTabIndex(): Int = value

internal fun MutableState<Int>.setTabIndex(index: Int) {
    value = index
}

internal fun MutableState<Boolean>.setUserScrolled(scrolled: Boolean) {
    value = scrolled
}

internal fun State<FareUiState>.getUiState(): FareUiState = value

/**
 * The chosen vehicle comes first (the row at selectedIndex of the current rows, or with none the
 * vehicle of originSelectVehicleType), then each group's title and its other vehicles, then the
 * placeholder row.
 */
internal fun buildVehicleItems(
    info: FareVehiclePricesInfo,
    items: List<VehicleItem>,
    selectedIndex: Int,
): List<VehicleItem> {
    val prices = info.groups.flatMap { it.vehiclePrices }.map { it.toPriceItem() }
    val selected = items.getOrNull(selectedIndex) as? VehicleItem.PriceItem
        ?: prices.firstOrNull { it.vehicleId == info.originSelectVehicleType }
    val groups = info.groups.flatMap { group ->
        listOf(VehicleItem.GroupTitleItem(group.groupTitle.groupId, group.groupTitle.groupTitle)) +
            group.vehiclePrices.map { it.toPriceItem() }.filter { it != selected }
    }
    return listOfNotNull(selected) + groups + VehicleItem.PlaceHolderItem
}

private fun FareVehiclePricesInfo.VehiclePriceInfo.toPriceItem() = VehicleItem.PriceItem(
    vehicleId, vehicleImageUrl, vehicleName, vehicleDescription, isShowVehicleInfo, vehicleLabel,
    vehicleMaximumSeat, vehicleFare, vehicleOldFare, isShowVehicleSurge, vehicleSurgeImageRes,
)
