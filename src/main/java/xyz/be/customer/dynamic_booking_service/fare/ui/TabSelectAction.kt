/*
 * Click handler that passes the tab's list position and its tabId to onSelect; TabItemContent
 * builds one for each unselected tab.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

internal class TabSelectAction(
    private val onSelect: (Int, Int) -> Unit,
    private val index: Int,
    private val info: FareVehiclePricesInfo.VehicleTabInfo,
) : () -> Unit {

    override fun invoke() = onSelect(index, info.tabId)
}
