/*
 * Turns an (index, entry) function such as KeepIndexAction into an index-only function by first
 * fetching the entry at that index.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.PositionDecoration
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType

private class IndexedItemContent(
    private val function: (Int, Pair<PositionDecoration, List<PositionType>>) -> Any?,
    private val list: List<Pair<PositionDecoration, List<PositionType>>>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException before the function is
        // called.
        return function(p1, list[p1])
    }
}
