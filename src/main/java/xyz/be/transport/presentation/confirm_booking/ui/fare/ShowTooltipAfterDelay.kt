/*
 * Waits 200 ms, then marks the tooltip visible through the shared state.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun showTooltipAfterDelay(visible: MutableState<Boolean>) {
    delay(200)
    setTooltipVisible(visible, true)
}
