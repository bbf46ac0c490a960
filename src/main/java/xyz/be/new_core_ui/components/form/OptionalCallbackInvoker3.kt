/*
 * Wraps a nullable callback as a function that does nothing when null.
 */
package xyz.be.new_core_ui.components.form

internal class OptionalCallbackInvoker3(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
