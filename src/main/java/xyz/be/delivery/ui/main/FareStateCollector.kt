/*
 * Collects fare states and, only for a Success value, records a screen view named after the
 * fragment's tracking view, tagged with the scope's class; other states are ignored.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class FareStateCollector(
    private val fragment: MainFragment,
    private val scope: CoroutineScope,
) : FlowCollector<FareState> {

    override suspend fun emit(value: FareState) {
        if (value is FareState.Success) {
            fragment.tracking.trackScreenViewByName(
                fragment.trackingView.name, scope::class.java
            )
        }
    }
}
