/*
 * A suspending function object that animates the given lazy list back to its first item when
 * invoked.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToTopAction(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = listState.animateScrollToItem(0)
}
