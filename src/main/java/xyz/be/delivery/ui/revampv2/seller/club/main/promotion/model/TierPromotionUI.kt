/*
 * Groups one tier's display-ready promotions, found by their tierRank.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model

data class TierPromotionUI(val tierRank: Int, val promotions: List<PromotionEntityUI>)
