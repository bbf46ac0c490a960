/*
 * Draft of a thanks message tied to an order and a delivery.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen.tks

import xyz.be.model.isTextNotEmpty

data class TksContent(
    val orderId: Long,
    val deliveryId: Long,
    val text: String,
) {
    /**
     * True only when the text is non-empty per isTextNotEmpty, is at most 150 characters, and both
     * ids are positive.
     */
    val isValid: Boolean
        get() {
            return text.isTextNotEmpty() && text.length <= 150 && orderId > 0 && deliveryId > 0
        }
}
