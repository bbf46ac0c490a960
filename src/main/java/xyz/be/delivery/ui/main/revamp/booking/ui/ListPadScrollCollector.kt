/*
 * Calls onScrolled once the list has stopped at a new offset and stayed still for one second, then
 * stores that offset in offsetRef.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ListPadScrollCollector(
    private val offsetRef: Ref.IntRef,
    private val listState: LazyListState,
    private val onScrolled: () -> Unit
) :
    FlowCollector<Pair<Boolean, Int>> {
    override suspend fun emit(value: Pair<Boolean, Int>) {

        val (_, i) = value
        // Nothing is reported while a scroll is running, or when the offset equals the last one
        // reported.
        if (value.first || (i == offsetRef.element)) {
            return
        }

        delay(1000)

        // Checks again after the wait, so a scroll that resumed within the second is not reported.
        if (listState.isScrollInProgress) {
            return
        }

        onScrolled()
        offsetRef.element = i
    }
}
