/*
 * Wraps CodViewModel.onClose as a no-argument callback that holds the model.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

internal class CloseAction(private val model: CodViewModel) : () -> Unit {
    override fun invoke() {
        model.onClose()
    }
}
