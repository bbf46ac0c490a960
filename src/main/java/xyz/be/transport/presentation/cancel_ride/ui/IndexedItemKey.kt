/*
 * Index-to-value lambda for lazy lists. An index outside items throws before null is returned.
 */
package xyz.be.transport.presentation.cancel_ride.ui

class IndexedItemKey(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Reads the item at the index; no content type is assigned.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
