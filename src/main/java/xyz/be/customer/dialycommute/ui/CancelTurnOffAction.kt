/*
 * Handles cancelling a plan turn-off: it closes the dialog first, then always sends a select
 * tracking event for the cancel button.
 */
package xyz.be.customer.dialycommute.ui

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.tracking.ParamProvider
import xyz.be.new_core_ui.components.dialog.BeDialog

internal object CancelTurnOffAction : (BeDialog) -> Unit {
    val instance: (BeDialog) -> Unit get() = this

    override fun invoke(dialog: BeDialog) = onCancelTurnOff(dialog)

    fun onCancelTurnOff(it: BeDialog) {
        it.dismissAllowingStateLoss()
        BeAppTracking.trackEvent(
            "select",
            ParamProvider.buildItemParams("detail_a_plan_screen", "cancel_turn_off_plan")
        )
    }
}
