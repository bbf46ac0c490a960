/*
 * Lazy-list item content kept as a class instance; composing it delegates entirely to
 * showWarningAdditionalFee on the CancelRideUiState passed in.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideUiState

internal class ReasonDetailsItem(
    private val state: CancelRideUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        WarningAdditionalFee(uiState = state)
    }
}
