/*
 * Turns a list plus a mapping function into an index-keyed lookup.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

// Resolves a list index to the value that block produces for the item at that index.
internal class MappedItemAtIndex(
    private val block: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An out-of-range index throws, and block runs again on every call.
        return block(items[index])
    }
}
