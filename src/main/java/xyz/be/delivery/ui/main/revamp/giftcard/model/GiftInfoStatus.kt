/*
 * A gift info result that is either nothing or info text entries plus one text string.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class GiftInfoStatus {
    object None : GiftInfoStatus()
    data class Success(
        val data: List<GiftInfoText>, val text: String
    ) : GiftInfoStatus()
}
