/*
 * Stateless singleton that ignores its argument, so all inputs give one result.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

// Yields null for every item.
object NullItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
