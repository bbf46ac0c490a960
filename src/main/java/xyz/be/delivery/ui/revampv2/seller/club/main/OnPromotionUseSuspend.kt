/*
 * Handles a use-now tap on a promotion. It sends the use-now tracking call with the promotion id
 * as a string and its index, then emits a PromotionUse event that carries the same promotion and
 * index.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.trackMemberTierUseNowClick

internal class OnPromotionUseSuspend(
    private val promotion: PromotionEntityUI,
    private val index: Int,
    private val model: ShopClubViewModel
) {
    suspend fun emitPromotionUse() {
        trackMemberTierUseNowClick(promotion.promoId.toString(), index)
        model.mutableEvents.emit(ShopClubEvent.PromotionUse(promotion, index))
    }
}
