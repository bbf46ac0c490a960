/*
 * The state of one tier page's promotion list; Empty also covers inputs that are not yet ready.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model

sealed class PromotionsStateV2 {
    object Loading : PromotionsStateV2()
    data class Error(val exception: String) : PromotionsStateV2()
    object Empty : PromotionsStateV2()
    data class Success(val data: List<PromotionEntityUI>) : PromotionsStateV2()
}
