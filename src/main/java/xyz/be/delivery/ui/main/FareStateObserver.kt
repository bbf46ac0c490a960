/*
 * Sends each isUploadInProgress value to a FareStateCollector; observe suspends until collection
 * ends or is cancelled.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope

internal class FareStateObserver(
    private val model: PadBookingModel,
    private val fragment: MainFragment,
){
    suspend fun observe(scope: CoroutineScope){
        model.fareState.collect(FareStateCollector(fragment,scope))
    }
}
