/*
 * Supplies the contentType function that the indexed list calls once per row index.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

/**
 * Content type for the indexed LazyList items; every item has the default null type.
 */
class DynamicBookingFareItemsIndexedKey(
    private val items: List<VehicleItem>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The result is discarded, but an index outside 0 until items.size still throws
        // IndexOutOfBoundsException.
        items[index]
        return null
    }
}
