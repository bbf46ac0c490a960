/*
 * A one-way switch: block runs only while enabled, and the disable callback fires only on the
 * enabled-to-disabled change.
 */
package xyz.be.delivery.ui.main

class ToggleSample {
    private var enabled = true

    fun runIfEnabled(block: () -> Boolean) = enabled && block.invoke()

    fun disable(increase: (() -> Unit)? = null) {
        if (enabled) {
            enabled = false
            increase?.invoke()
        }
    }

    fun enable() {
        enabled = true
    }
}
