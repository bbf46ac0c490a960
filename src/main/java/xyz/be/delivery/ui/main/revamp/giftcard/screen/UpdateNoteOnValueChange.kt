/*
 * An onValueChange callback that passes every new text value straight to GiftCardModel.updateNote,
 * with no filtering or trimming.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

private class UpdateNoteOnValueChange(private val model: GiftCardModel) :
    (String) -> Unit {
    override operator fun invoke(newValue: String) {
        model.updateNote(newValue)
    }
}
