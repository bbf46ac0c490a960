/*
 * A selection callback that forwards the chosen GiftCardTheme to GiftCardModel.selectGroupTheme.
 * It keeps only the model reference, so any resulting state change happens in the model.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme

private class SelectGroupThemeAction(private val receiver: GiftCardModel) :
    (GiftCardTheme) -> Unit {
    override operator fun invoke(theme: GiftCardTheme) {
        receiver.selectGroupTheme(theme)
    }
}
