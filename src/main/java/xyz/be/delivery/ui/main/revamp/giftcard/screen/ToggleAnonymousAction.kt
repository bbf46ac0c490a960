/*
 * A no-argument click callback that calls GiftCardModel.toggleAnonymous, so each invocation flips
 * the setting once.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel

private class ToggleAnonymousAction(private val model: GiftCardModel) :
    () -> Unit {
    override operator fun invoke() {
        model.toggleAnonymous()
    }
}
