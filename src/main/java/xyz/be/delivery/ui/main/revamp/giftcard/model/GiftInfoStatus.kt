/*
 * A gift info result that is either nothing or the gift card theme groups plus their label icon.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class GiftInfoStatus {
    object None : GiftInfoStatus()
    data class Success(
        val data: List<GiftCardTheme>, val labelIcon: String
    ) : GiftInfoStatus()
}
