/*
 * Adapts an Offset-taking callback, such as a tap handler, to the model's onViewGift and ignores
 * the offset.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.geometry.Offset

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

internal class ViewGiftAction(
    private val model: GiftCardModel
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        model.onViewGift()
    }
}
