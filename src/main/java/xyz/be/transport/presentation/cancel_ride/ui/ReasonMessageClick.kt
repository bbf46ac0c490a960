/*
 * Zero-argument click handler that passes the bound reason's message text to the supplied callback
 * on each invocation.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo

internal class ReasonMessageClick(
    private val onClick: (String) -> Unit,
    private val reason: CancelRideReasonInfo.Reason,
) : () -> Unit {
    override fun invoke() {
        onClick(reason.message)
    }
}
