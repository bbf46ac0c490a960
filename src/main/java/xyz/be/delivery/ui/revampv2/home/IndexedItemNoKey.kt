/*
 * Index-only function that returns null for every valid index.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.PositionDecoration
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType

private class IndexedItemNoKey(
    private val list: List<Pair<PositionDecoration, List<PositionType>>>
) : (Int) -> Any? {
    // Reads the item at the index; items have no content type.
    override fun invoke(p1: Int): Any? {
        // The lookup result is discarded, but an index outside the list still throws
        // IndexOutOfBoundsException.
        list[p1]
        return null
    }
}
