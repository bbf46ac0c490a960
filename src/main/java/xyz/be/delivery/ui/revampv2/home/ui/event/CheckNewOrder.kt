/*
 * Sealed type whose only case, Data, holds the arguments for a new-order check. inputInfo is a
 * Pair of unchecked element types.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import xyz.be.model.promotion.SavePromotion

sealed class CheckNewOrder {
    data class Data(
        val orderId: Int?, val fromHistory: Boolean, val forceManualService: Boolean,
        val openSearch: Boolean, val serviceType: Int, val inputInfo: Pair<*, *>?,
        val source: ReOrderSource, val draftOrderCode: String?, val bookReturnId: Int?,
        val tempManualPromo: SavePromotion?,
    ): CheckNewOrder()
}
