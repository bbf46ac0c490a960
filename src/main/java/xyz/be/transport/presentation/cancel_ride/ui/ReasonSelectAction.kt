/*
 * Click handler for one reason row that stores the reason in the shared selection state and
 * reports its message and list index upward.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.runtime.MutableState
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo

internal class ReasonSelectAction(
    private val reason: CancelRideReasonInfo.Reason,
    private val onReasonSelected: (String, Int) -> Unit,
    private val index: Int,
    private val selectedReason: MutableState<CancelRideReasonInfo.Reason?>,
) : () -> Unit {
    override fun invoke() {
        val selected = selectedReason.value
        // Comparing the reason field makes a repeat tap on the selected reason do nothing, so the
        // callback fires only on change.
        if (reason.reason != selected?.reason) {
            selectedReason.value = reason
            onReasonSelected(reason.message, index)
        }
    }
}
