/*
 * Renders the promotions section of a lazy list only after promotions have loaded successfully. It
 * passes the list's scroll state to PromotionUI and routes tap and action callbacks to the view
 * model through handler objects.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.PromotionUI
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2

class PromotionsItem(
    val listState: LazyListState,
    val promotionsState: State<PromotionsStateV2>,
    val viewModel: ShopClubViewModel
) {
    @Composable
    fun renderPromotions(item : LazyItemScope) {
        // Every state other than Success draws nothing, so loading and failure leave this section
        // empty.
        when (promotionsState.value) {
            is PromotionsStateV2.Success -> {
                PromotionUI(
                    state = listState,
                    data = promotionsState.value,
                    onItemClick = PromotionActionTapAction(viewModel)::onPromotionActionTapped,
                    onPromoClick = PromotionTapAction(viewModel)::onPromotionTapped
                )
            }
            else -> {}
        }
    }
}
