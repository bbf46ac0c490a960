/*
 * Adapts an (index, item) content lambda to an index-only one by looking up items[index]. An index
 * outside the list throws.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Applies [content] to an index and the item at that index.
 */
class ItemsIndexedContent<T>(
    private val content: (Int, T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
