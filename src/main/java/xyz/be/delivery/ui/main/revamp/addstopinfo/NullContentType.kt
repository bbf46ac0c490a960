/*
 * Shared function object that returns null for every item, whatever its type.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

// Default content type for lazy list items: none.
private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
