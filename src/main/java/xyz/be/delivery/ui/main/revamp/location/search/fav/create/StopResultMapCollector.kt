/*
 * Maps each emitted list of location search entities to domain entities before passing it on,
 * using the saved address label's mapper.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.model.user.location.LocationSearchDataEntity

class StopResultMapCollector<T>(
    private val collector: FlowCollector<List<Any?>>,
    private val model: EditFAVViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Each emission yields a new list with the same size and order, for example three entities
        // in gives three mapped items out.
        collector.emit((value as List<LocationSearchDataEntity>).map {
            it.toDomainEntity(
                model.savedAddressLabel::normalizeLabel
            )
        })
    }
}
