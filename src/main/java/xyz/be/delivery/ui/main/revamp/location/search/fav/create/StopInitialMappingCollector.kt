/*
 * Adapts a downstream collector of domain location entities so it can collect user-model location
 * lists. Each emitted list is converted element by element and passed on as one list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.model.user.location.LocationSearchDataEntity as UserLocationSearchDataEntity

internal class StopInitialMappingCollector(
    private val collector: FlowCollector<List<LocationSearchDataEntity>>,
    private val viewModel: EditFAVViewModel,
) : FlowCollector<List<UserLocationSearchDataEntity>> {
    override suspend fun emit(value: List<UserLocationSearchDataEntity>) {
        // The view model's savedAddressLabel is read for each suggestion as it is mapped, so
        // labels come from whatever getLabel returns at that moment. An empty list is forwarded as
        // an empty list.
        collector.emit(value.map { suggestion ->
            suggestion.toDomainEntity(viewModel.savedAddressLabel::normalizeLabel)
        })
    }
}
