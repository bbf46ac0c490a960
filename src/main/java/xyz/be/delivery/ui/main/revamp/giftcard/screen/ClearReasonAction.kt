/*
 * Resets the additional reason by sending empty text through the same onAdditionalReasonChange
 * path that typing uses.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

internal class ClearReasonAction(private val model: CodViewModel) : () -> Unit {
    override fun invoke() {
        model.onAdditionalReasonChange("")
    }

}
