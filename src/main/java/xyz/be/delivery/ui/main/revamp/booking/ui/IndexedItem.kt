/*
 * An index outside 0 until list.size throws; with list [a, b], invoking 1 returns transform(b).
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

// Applies the transform to the list element at the given index.
class IndexedItem(
    private val transform: (Any) -> Any?,
    private val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return transform(list[p1])
    }
}
