/*
 * Shared no-op callback, passed where a dialog action needs nothing done.
 */
package xyz.be.delivery.ui.main

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
