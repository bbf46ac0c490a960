/*
 * Presents a flow of user-model location lists as a cold flow of domain location lists. Each
 * collect call collects the source once and routes every emission through
 * StopInitialMappingCollector, which converts labels through the view model.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.user.location.LocationSearchDataEntity as UserLocationSearchDataEntity

private class StopInitialMappedFlow(
    private val source: Flow<List<UserLocationSearchDataEntity>>,
    private val viewModel: EditFAVViewModel,
) : Flow<List<LocationSearchDataEntity>> {
    override suspend fun collect(collector: FlowCollector<List<LocationSearchDataEntity>>) {
        // Exceptions and cancellation from the source are not caught here, so they reach the
        // caller of collect unchanged.
        source.collect(StopInitialMappingCollector(collector, viewModel))
    }
}
