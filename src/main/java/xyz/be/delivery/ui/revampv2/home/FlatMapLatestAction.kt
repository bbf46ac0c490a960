/*
 * Expands one home event into a flow and re-emits everything that flow yields, suspending until
 * the flow completes.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import xyz.be.delivery.ui.revampv2.home.ui.event.NotReady
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubMainBoard
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenShopClub
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState

internal suspend fun FlowCollector<Any>.flatMapLatest(
    value: PadHomeEvent,
    viewModel: PadHomeViewModel
) {
    // OpenShopClub goes through the util state, and OpenSearch becomes one mapped event for each
    // saved-locations emission. Every other event passes through unchanged as a one-item flow.
    val flowEvent = when (value) {
        is OpenShopClub -> viewModel.utilState.dependOpenShopClubFlow(viewModel, value)
        is OpenSearch -> viewModel.savedLocations.map {
            it
                .dependEventSearch()
        }
        else -> flowOf(value)
    }
    // Collection suspends here, so a long-lived source such as the saved locations keeps this call
    // running until that source ends or is cancelled.
    flowEvent.collect { this@flatMapLatest.emit(it) }
}

// Exactly two saved stops give OpenSearch; any other count gives NotReady.
internal fun List<*>.dependEventSearch(): PadHomeEvent = if (size == 2) OpenSearch else NotReady

// Each util update re-checks for the seller_club util: found, the board opens; else the event stays.
internal fun Flow<PadHomeUtilState>.dependOpenShopClubFlow(vm: PadHomeViewModel, event: PadHomeEvent): Flow<PadHomeEvent> =
    map { state ->
        if ((state as? PadHomeUtilState.Success)?.util?.any { it.key == "seller_club" } == true) {
            vm.bumpRefreshCounter()
            OpenSellerClubMainBoard
        } else event
    }
