/*
 * Lazy-list item content held as a class; composing it only calls showHeaderInfo on the
 * CancelRideUiState it was built with.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideUiState

internal class ReasonHeaderItem(
    private val state: CancelRideUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        HeaderInfo(uiState = state)
    }
}
