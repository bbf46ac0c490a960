/*
 * Wraps a click lambda as a no-argument function that only forwards the call.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class SpecialItemClickForwarder(private val onClick: () -> Unit): () -> Unit {
    override fun invoke() {
        return onClick()
    }

}
