/*
 * Renders the other-subscriptions section only when its state is Success. It passes the loaded
 * data and the shared scroll state to OtherSubscriptionUI, along with a click handler that
 * forwards to the view model.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import xyz.be.delivery.ui.revampv2.seller.club.main.other.OtherSubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.OtherSubscriptionUI

class OtherSubscriptionItem(
    val listState: LazyListState,
    val otherSubscriptionState: State<OtherSubscriptionState>,
    val viewModel: ShopClubViewModel,
) {
    @Composable
    fun renderOtherSubscription(item: LazyItemScope){
        // Loading, Empty and Error draw nothing here. SubscriptionItem reads this same state to
        // decide when its empty view shows.
        when (val state = otherSubscriptionState.value) {
            is OtherSubscriptionState.Success -> OtherSubscriptionUI(
                state = listState,
                data = state.data,
                onClick = OtherSubscriptionClickHandler(viewModel)::onOtherSubscriptionClick,
            )
            else -> {}
        }
    }
}
