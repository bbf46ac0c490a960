/*
 * Hands every value from an upstream flow to the model's location search result handler, casting
 * it to a Pair first.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.domain.entity.LocationSearchDataEntity

internal class DriverInfoModelPairCollector<T : Any> (
    private val model: DriverInfoModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        model.handleLocationSearch(value as Pair<Boolean, List<LocationSearchDataEntity>>)
    }
}
