/*
 * Boolean change callback that passes each new value into the shared scroll flag through
 * updateScrollRequested.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.MutableState

internal class ScrollRequestChange(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
