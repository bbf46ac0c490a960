/*
 * Converts each emitted list of user location search results into domain LocationSearchDataEntity
 * values before forwarding the whole list downstream.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.domain.entity.LocationSearchDataEntity

class LocationSearchCollector<T>(
    private val collector: FlowCollector<List<LocationSearchDataEntity>>,
    private val model: PadHomeViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Maps the user location search results into domain entities.
        collector.emit(
            (value as List<xyz.be.model.user.location.LocationSearchDataEntity>).map {
                // A new StopResultNameFunction is built for each element, reading the view model's
                // saved-address label at emit time, so a changed label shows up from the next
                // emission onward.
                toDomainEntity(
                    it,
                    StopResultNameFunction(
                        savedAddressLabel = model.getSavedAddressLabel()
                    )
                )
            }
        )
    }
}
