/*
 * A config result that is either nothing yet or a list of gift card themes.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class GiftConfigStatus {
    object None : GiftConfigStatus()
    data class Success(val data: List<GiftCardTheme>) : GiftConfigStatus()
}
