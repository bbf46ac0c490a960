/*
 * A selection callback that forwards the chosen ActiveTheme to GiftCardModel.selectTheme. It
 * holds only the model reference and does no checking of its own.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.ActiveTheme

private class SelectThemeAction(private val receiver: GiftCardModel) :
    (ActiveTheme) -> Unit {
    override operator fun invoke(theme: ActiveTheme) {
        receiver.selectTheme(theme)
    }
}
