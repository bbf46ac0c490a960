/*
 * Shared no-op action for places that require a callback but need none.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

object UiEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
