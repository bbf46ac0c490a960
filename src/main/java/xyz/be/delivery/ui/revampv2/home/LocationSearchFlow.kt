/*
 * Collects the location search result stream through a LocationSearchCollector, which is also
 * handed the view model so the mapping can read its saved-address label.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

class LocationSearchFlow(
    private val source: Flow<List<xyz.be.model.user.location.LocationSearchDataEntity>>,
    private val model: PadHomeViewModel
): Flow<List<LocationSearchDataEntity>> {
    override suspend fun collect(
        collector: FlowCollector<List<LocationSearchDataEntity>>
    ) {
        source.collect(
            collector = LocationSearchCollector(collector, model)
        )
    }
}
