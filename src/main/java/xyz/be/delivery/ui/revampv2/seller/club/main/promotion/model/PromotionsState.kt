/*
 * The load result for every tier's promotions, which toPromotionsStateV2 narrows to one page.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model

sealed class PromotionsState {
    object Loading : PromotionsState()
    data class Error(val message: String) : PromotionsState()
    data class Success(val data: List<TierPromotionUI>) : PromotionsState()
}
