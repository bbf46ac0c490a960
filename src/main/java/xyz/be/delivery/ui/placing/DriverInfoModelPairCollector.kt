/*
 * Hands every value from an upstream flow to the model's location search result handler, casting
 * it to a Pair first.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector

internal class DriverInfoModelPairCollector<T : Any> (
    private val model: DriverInfoModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        model.onLocationSearchResult(value as Pair<*, *>)
    }
}
