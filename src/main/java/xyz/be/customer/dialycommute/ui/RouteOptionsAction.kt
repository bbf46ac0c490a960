/*
 * Shows a bottom sheet with two choices for one route of a plan and carries out the chosen one
 * through the view model. Choice 1 cancels that route at once. Choice 2 opens a two-button dialog,
 * and only its primary button turns the whole plan off. A separate callback sends a tracking event
 * when choice 1 is picked, apart from the handler that acts on the choice.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.dailycommute.OptionPlan
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.showOptionsBottomSheet
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.tracking.ParamProvider
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class RouteOptionsAction(
    private val context: Context,
    private val manager: FragmentManager,
    private val model: PlansViewModel,
    private val info: PlanInfo,
) : (Route) -> Unit {
    override fun invoke(route: Route) {
        // The route's pick date becomes the sheet title, and a null date shows three dashes
        // instead.
        val title = route.pickDate ?: "---"
        val button = context.getString(R.string.button_confirm)
        // The type numbers 1 and 2 are what the handlers below test, so they must stay in step
        // with them.
        val first = OptionPlan(
            1,
            context.getString(R.string.cancel_selected_route_option),
        )
        val second = OptionPlan(
            2,
            context.getString(R.string.temporarily_turn_off_the_plan_option),
        )
        val options = listOf(first, second)

        // The first lambda acts on the chosen option; the second receives a nullable option and
        // only tracks it.
        showOptionsBottomSheet(
            manager,
            title,
            button,
            options,
            { option ->
                // Option 1 cancels the route; any other asks to confirm turning the plan off
                if (option.type == 1) {
                    model.turnOffRouteInPlan(context, route, info)
                } else {
                    val uiState = DialogUiState(
                        DialogCategory.TEXT,
                        DialogType.TITLE_2_ACTION,
                        DialogContentType.SUB_TITLE,
                        context.getString(R.string.title_temporarily_turn_off_plans_popup),
                        context.getString(R.string.description_temporarily_turn_off_plans_popup),
                        context.getString(R.string.primary_button_temporarily_turn_off_plans_popup),
                        context.getString(R.string.secondary_button_temporarily_turn_off_plans_popup),
                    )
                    // Both buttons dismiss the dialog, and the secondary one does nothing else, so
                    // the plan stays on.
                    BeDialog.create()
                        .setUiState(uiState)
                        .setOnPrimaryButtonClick {
                            model.turnOffPlan(context, info)
                            it.dismissAllowingStateLoss()
                        }
                        .setOnSecondaryButtonClick {
                            it.dismissAllowingStateLoss()
                        }
                        .show(manager, "BeDialog")
                }
            },
            {
                // A null option or any type other than 1 sends no event.
                if (it?.type == 1) {
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.buildItemParams("detail_a_plan_screen", "turn_off_route"),
                    )
                }
            },
        )
    }
}
