/*
 * Draws the tier header inside a lazy list item, so it must be called within a LazyItemScope. It
 * draws only when the tier state is Success with non-null data, and it passes the list state in as
 * the header's pager state.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head.TierHead

class TierHeadSection(
    private val listState: LazyListState,
    private val tierBuzzState: State<TierBuzzState>,
    private val viewModel: ShopClubViewModel
) {
    @Composable
    fun LazyItemScope.renderTierHead() {
        val tierHeadState = tierBuzzState.value
        // Any other state draws nothing.
        when (tierHeadState) {
            is TierBuzzState.Success -> TierHead(
                data = tierHeadState.data,
                listState = listState
            )

            else -> {}
        }
    }
}
