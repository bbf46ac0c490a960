/*
 * Handler that reports a tapped promotion and its list index to the view model's onPromotionUsed.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI

class PromotionTapAction(
    private val viewModel: ShopClubViewModel
) {
    fun onPromotionTapped(promotion: PromotionEntityUI, index: Int) {
        viewModel.onPromotionUsed(promotion, index)
    }
}
