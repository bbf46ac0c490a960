/*
 * Renders the user's own subscription section, choosing an empty view, the subscription list, an
 * error view with retry, or nothing, depending on the subscription state. The empty case also
 * reads the other-subscriptions state, so the empty view appears only when that section has
 * nothing to show either. Both values are Compose State reads, so a change in either one
 * recomposes this section. Clicks go to SubscriptionClickHandler and retries go to RetryHandler,
 * and both forward to the view model.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.error.ErrorRetryView
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.other.OtherSubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.SubEmptyView
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.SubscriptionUI

class SubscriptionItem(
    val subscriptionState: State<SubscriptionStateV2>,
    val listState: LazyListState,
    val otherSubscriptionState: State<OtherSubscriptionState>,
    val viewModel: ShopClubViewModel
) {
    @Composable
    fun renderSubscription(item: LazyItemScope){
        // Binding the value to state lets the Success and Error branches reach data and exception
        // through a smart cast.
        when (val state = subscriptionState.value) {
            is SubscriptionStateV2.Empty -> {
                // The empty view is shown only when other subscriptions are empty or failed to load
                when (otherSubscriptionState.value) {
                    OtherSubscriptionState.Empty, is OtherSubscriptionState.Error -> {
                        SubEmptyView()
                    }
                    // While other subscriptions are loading or have data, this section stays
                    // blank. The empty view appears only once they end as Empty or Error.
                    OtherSubscriptionState.Loading -> {}
                    is OtherSubscriptionState.Success -> {}
                }
            }
            is SubscriptionStateV2.Loading -> {}
            is SubscriptionStateV2.Success -> {
                SubscriptionUI(
                    state = listState,
                    data = state.data,
                    onClick = SubscriptionClickHandler(viewModel)::onSubscriptionClick
                )
            }
            is SubscriptionStateV2.Error -> {
                // The message falls back to the generic error string when the exception message is
                // null or empty. Pressing retry calls viewModel.refresh through RetryHandler.
                ErrorRetryView(
                    modifier = Modifier
                        .background(BeColorV3.instance.standard.black)
                        .fillMaxSize()
                        .padding(16.dp),
                    message = state.exception.message.orEmpty().ifEmpty { stringResource(R.string.error_occurred) },
                    buttonName = stringResource(R.string.connection_lost_try_again),
                    iconRes = R.drawable.ic_error_retry,
                    block = RetryHandler(viewModel)
                )
            }
            else -> {}
        }
    }

}
