/*
 * An index-to-key function for lazy list items that always returns null, after indexing into
 * items.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

class ItemsIndexedNullKey(private val items: List<VehicleItem>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no key is supplied for it
        items[index]
        return null
    }
}
