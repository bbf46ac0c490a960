/*
 * Handler that passes a promotion and its index to the view model's onPromotionDetailOpened when
 * its action is tapped.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI

class PromotionActionTapAction(
    private val viewModel: ShopClubViewModel
) {
    fun onPromotionActionTapped(promotion: PromotionEntityUI, index: Int) {
        viewModel.onPromotionDetailOpened(promotion, index)
    }
}
