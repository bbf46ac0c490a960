/*
 * Converts each (flag, number) pair from upstream into an open-detail state and forwards it
 * downstream, one state for each pair received.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector

class PadBookingOpenDetailCollector(
    private val downstream: FlowCollector<OpenDetailState>
) : FlowCollector<Pair<Boolean, Int>> {

    override suspend fun emit(value: Pair<Boolean, Int>) {
        // A true flag gives Success carrying the number, so (true, 7) becomes Success(7); a false
        // flag discards the number and emits None.
        downstream.emit(
            if (value.first) OpenDetailState.Success(value.second)
            else OpenDetailState.None
        )
    }
}
