/*
 * Adapts each list emitted upstream from the model-layer location type to the domain-layer type,
 * element by element, and passes the converted list on to the wrapped collector.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.domain.entity.LocationSearchDataEntity

// Generated from LocationSearchViewModel.map { ... }
class DomainLocationListCollector: FlowCollector<List<xyz.be.model.user.location.LocationSearchDataEntity>> {
    private val downstream: FlowCollector<List<LocationSearchDataEntity>>

    private val viewModel: LocationSearchViewModel

    constructor(downstream: FlowCollector<List<LocationSearchDataEntity>>, viewModel:
            LocationSearchViewModel) {
        this.downstream = downstream
        this.viewModel = viewModel
    }

    override suspend fun emit(value: List<xyz.be.model.user.location.LocationSearchDataEntity>) {
        // savedAddressLabel is read again for every element of every emission, and an empty list
        // is forwarded as an empty list.
        return downstream.emit(value.map { retrieve ->
                retrieve.toDomainEntity(NormalizeLabelFunction(viewModel.savedAddressLabel))
            }
        )
    }
}
