/*
 * Feeds each emitted count into the activity's progress view and starts the view only for positive
 * counts.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector

class PlaceOrderCountCollector(private val activity: PlaceOrderActivity): FlowCollector<Int>  {

    suspend fun updateCount(count: Int) {
        // A zero or negative count resets progress to 0 without calling start.
        if (count > 0) {
            activity.getProgressView().progress = count
            activity.getProgressView().start()
        } else {
            activity.getProgressView().progress = 0
        }
    }

    override suspend fun emit(value: Int) {
        updateCount(value)
    }

}
