/*
 * Turns a flow of stored search-row lists into a flow of LocationSearchDataEntity lists. It is
 * cold: each collect builds a fresh StopInitialMappingCollector around the downstream collector
 * and model.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.user.location.LocationSearchDataEntity as UserLocationSearchDataEntity

internal class SearchResultsFlow(
    private val source: Flow<List<UserLocationSearchDataEntity>>,
    private val model: EditFAVViewModel,
) : Flow<List<LocationSearchDataEntity>> {

    override suspend fun collect(collector: FlowCollector<List<LocationSearchDataEntity>>) =
        source.collect(StopInitialMappingCollector(collector, model))
}
