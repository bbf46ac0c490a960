/*
 * Maps every tab index to null; reading tabs[index] throws IndexOutOfBoundsException when the
 * index lies outside the tab list.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import xyz.be.customer.dynamic_booking_service.fare.uistate.FareVehiclePricesInfo

private class TabItemKeys(
    private val tabs: List<FareVehiclePricesInfo.VehicleTabInfo>,
) : (Int) -> Any? {

    // Tab items have no content type.
    override fun invoke(index: Int): Any? {
        tabs[index]
        return null
    }
}
