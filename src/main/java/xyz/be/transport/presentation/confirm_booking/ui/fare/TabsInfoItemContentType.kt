/*
 * Supplies the content type for each vehicle tab in a lazy row, and every tab gets null.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

// Content type of a tab item: the item is looked up, but tabs use no content type.
class TabsInfoItemContentType(
    private val items: List<FareVehiclePricesInfo.VehicleTabInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here, before null is returned.
        items[index]
        return null
    }
}
