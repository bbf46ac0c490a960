/*
 * Acts as a key function that returns null for every index. The items[index] read still throws for
 * an index outside the list.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Reads the item at the given index and returns null.
 */
class ItemsIndexedKey<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
