/*
 * Turns the stream of receiver states into delayed special-service updates on the booking view,
 * using the fragment's UI handler as the timer.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState

class ReceiverStateCollector(
    private val fragment: MainFragment
) : FlowCollector<ReceiverState> {
    private fun applyReceiverState(fragment: MainFragment, state: ReceiverState.Data) {
        fragment.padBooking.updateSpecialService(state.data)
    }

    /**
     * Debounces receiver data: only the last state within one second is applied.
     */
    override suspend fun emit(state: ReceiverState) {
        if (state is ReceiverState.Data) {
            // Removes every pending callback and message on uiHandler, not only an earlier apply.
            fragment.uiHandler.removeCallbacksAndMessages(null)
            // Example: data states at 0 ms and 600 ms leave one apply, run at 1600 ms with the
            // second state.
            fragment.uiHandler.postDelayed({ applyReceiverState(fragment, state) }, 1000)
        }
    }
}
