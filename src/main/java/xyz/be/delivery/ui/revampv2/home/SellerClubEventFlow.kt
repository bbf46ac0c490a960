/*
 * Derives a home event flow from a util state flow. Every collection collects the source anew,
 * wrapping the downstream collector in SellerClubEventCollector with the same view model and
 * fallback event.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState

internal class SellerClubEventFlow(
    private val source: Flow<PadHomeUtilState>,
    private val viewModel: PadHomeViewModel,
    private val event: PadHomeEvent
) : Flow<PadHomeEvent> {
    override suspend fun collect(collector: FlowCollector<PadHomeEvent>) {
        source.collect(SellerClubEventCollector(collector, viewModel, event))
    }
}
