/*
 * Handles a tap on a promotion's detail. It first sends the detail tracking call with the
 * promotion id as a string and its index, then emits a PromotionDetail event that carries the same
 * promotion and index.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.trackMemberTierPromoDetail

internal class OnPromotionDetailSuspend(
    private val promotion: PromotionEntityUI,
    private val index: Int,
    private val model: ShopClubViewModel
) {
    suspend fun emitPromotionDetail() {
        trackMemberTierPromoDetail(promotion.promoId.toString(), index)
        model.mutableEvents.emit(ShopClubEvent.PromotionDetail(promotion, index))
    }
}
