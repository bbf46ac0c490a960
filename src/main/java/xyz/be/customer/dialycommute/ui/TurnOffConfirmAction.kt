/*
 * Confirms turning off the current plan from a dialog: the view model turns off the plan read from
 * shared state, and a tracking event is sent.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import androidx.compose.runtime.State
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.tracking.ParamProvider
import xyz.be.new_core_ui.components.dialog.BeDialog

internal class TurnOffConfirmAction(
    private val state: State<*>,
    private val model: PlansViewModel,
    private val context: Context
) : (BeDialog) -> Unit {
    override fun invoke(dialog: BeDialog) = onTurnOffConfirm(dialog)

    fun onTurnOffConfirm(it: BeDialog) {
        // When plan info is null, nothing is turned off or tracked, but the dialog still closes.
        // Inside let, it means the plan, not the dialog.
        planDetailState(state).planInfo?.let {
            model.turnOffPlan(context, it)
            BeAppTracking.trackEvent(
                "select",
                ParamProvider.buildItemParams("detail_a_plan_screen", "turn_off_button_plan")
            )
        }
        it.dismissAllowingStateLoss()
    }
}
