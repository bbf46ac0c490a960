/*
 * Wraps an (Int) -> Unit lambda in a named class and forwards each value unchanged.
 */
package xyz.be.customer.dialycommute.ui

internal class IntCallbackWrapper(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        callback.invoke(p1)
    }
}
