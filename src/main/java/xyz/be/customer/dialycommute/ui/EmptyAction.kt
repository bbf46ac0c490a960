/*
 * A shared no-op callback for components that require an action.
 */
package xyz.be.customer.dialycommute.ui

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
