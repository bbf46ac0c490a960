/*
 * Applies content to the item at index i; an out-of-range index throws.
 */
package xyz.be.customer.dialycommute.ui

class IndexedItemLambda(
    private val content: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = content.invoke(items[i])
}
