/*
 * Remembers the items from the last call, so each call reports which items appeared since then,
 * using a caller-supplied containment test.
 */
package xyz.be.core.ui.core.ui.v3.list.reorderable

class TrackingVisibleItemManager<T> {
    private val previousItems = mutableListOf<T>()

    /** Returns the items not contained in the previous call's items, then remembers the given items. */
    fun filterNewItems(items: List<T>, contains: (List<T>, T) -> Boolean): List<T> {
        // On the first call previousItems is empty, so every item counts as new.
        val newItems = items.filter { item -> !contains(previousItems, item) }
        previousItems.clear()
        previousItems.addAll(items)
        return newItems
    }

    fun getPreviousItems(): List<T> {
        return previousItems
    }
}
