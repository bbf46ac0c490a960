/*
 * Turns a function of index and request into a function of index alone by reading the request from
 * the list, so a bad index throws.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

// Maps a list index to the key produced for the item at that index.
private class IndexedItemContent(
    private val content: (index: Int, item: DeliveryRequest) -> Any?,
    private val items: List<DeliveryRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
