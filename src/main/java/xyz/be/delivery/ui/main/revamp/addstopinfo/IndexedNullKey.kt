/*
 * Per-index function that returns null for every valid index, while the list read still throws for
 * an index outside items.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

// Looks up the item at the index and yields no content type for it.
private class IndexedNullKey(
    private val items: List<DeliveryRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
