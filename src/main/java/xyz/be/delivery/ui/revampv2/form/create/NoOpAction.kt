/*
 * Shared no-argument lambda that does nothing, for slots that need a handler but no effect.
 */
package xyz.be.delivery.ui.revampv2.form.create

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
