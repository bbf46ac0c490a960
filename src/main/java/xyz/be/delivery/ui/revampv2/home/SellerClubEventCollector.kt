/*
 * Turns each util state into exactly one home event for the downstream collector. The event given
 * at construction passes through unless a Success state lists an item whose service type is the
 * seller club string. In that case only the first such item counts, the refresh counter is bumped,
 * and the event is chosen from registration status.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubCreate
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubCreateIntro
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSellerClubMainBoard
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState

internal class SellerClubEventCollector(
    private val collector: FlowCollector<PadHomeEvent>,
    private val viewModel: PadHomeViewModel,
    private val event: PadHomeEvent
) : FlowCollector<PadHomeUtilState> {
    override suspend fun emit(value: PadHomeUtilState) {
        // Starts as the constructor's event, so non-Success states and lists without the item
        // forward it unchanged.
        var mapped: PadHomeEvent =
            event
        if (value is PadHomeUtilState.Success) {
            // Redirect to a Seller Club screen when the util list contains the Seller Club item
            val sellerClubItem = value.util.firstOrNull {
                it.serviceType == "seller_club"
            }
            if (sellerClubItem != null) {
                viewModel.bumpRefreshCounter()
                mapped = when {
                    // Registered user: open the main board directly
                    sellerClubItem.isRegistered -> OpenSellerClubMainBoard

                    // The item is not registered but the shared pref says registered, so go to
                    // creation without touching the intro flag.
                    viewModel.deliverySharedPref.isSellerClubRegistered() -> OpenSellerClubCreate

                    // Otherwise mark the intro as shown and open it
                    else -> {
                        viewModel.deliverySharedPref.setSellerClubIntroShown(true)
                        OpenSellerClubCreateIntro
                    }
                }
            }
        }
        // Reached on every path, so each util state yields one emit.
        collector.emit(mapped)
    }
}
