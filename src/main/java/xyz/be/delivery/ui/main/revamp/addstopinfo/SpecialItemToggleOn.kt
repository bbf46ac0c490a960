/*
 * Adapts a Boolean toggle callback into a no-argument action that always passes true.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class SpecialItemToggleOn(private val onToggle: (Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        return onToggle(true)
    }

}
