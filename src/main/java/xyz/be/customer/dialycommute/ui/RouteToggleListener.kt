/*
 * Handles a route's on/off switch on the plan detail screen. As a (Route, Boolean) function it
 * simply forwards to onRouteToggled. Switching on calls the view model's turnOnRouteInPlan right
 * away. Switching off first shows an options bottom sheet: option 1 turns the route off in the
 * plan, and any other option opens a confirmation dialog whose primary button runs
 * TurnOffConfirmAction. Plan info is read from the shared Compose state each time a toggle
 * arrives, and the direct model calls are skipped when that info is null.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentManager
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.dailycommute.OptionPlan
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.showOptionsBottomSheet
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.tracking.ParamProvider
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * State is read only when a toggle arrives, not at construction, so each call sees the plan
 * selected at that moment.
 */
internal class RouteToggleListener(
    private val context: Context,
    private val manager: FragmentManager,
    private val state: State<*>,
    private val model: PlansViewModel,
) : (Route, Boolean) -> Unit {
    override fun invoke(
        p1: Route,
        p2: Boolean
    ) {
        onRouteToggled(p1, p2)
    }

    fun onRouteToggled(route: Route, checked: Boolean) {
        // A false value means the user switched the route off, and nothing changes until an option
        // is picked.
        if(checked.not()) {
            // onSelect and onDismiss branch on option types 1 and 2, so renumbering them breaks
            // both checks.
            val options = listOf(
                OptionPlan(
                    1, context.getString(R.string.cancel_selected_route_option)
                ),
                OptionPlan(
                    2, context.getString(R.string.temporarily_turn_off_the_plan_option)
                )
            )

            // The sheet's title is the route's pickDate, or a dash placeholder when pickDate is
            // null.
            showOptionsBottomSheet(
                manager,
                route.pickDate ?: "---",
                context.getString(R.string.button_confirm),
                options,
                { option ->
                    if(option.type == 1){
                        planDetailState(state).planInfo?.let { model.turnOffRouteInPlan(context, route, it) }
                        BeAppTracking.trackEvent(
                            "select",
                            ParamProvider.buildItemParams("detail_a_plan_screen", "turn_off_button_route")
                        )
                    }
                    else {
                        // Any type other than 1, here option 2, shows a two-button confirmation
                        // dialog instead of changing the route at once.
                        BeDialog.create()
                            .setUiState(
                                DialogUiState(
                                    category = DialogCategory.TEXT,
                                    type = DialogType.TITLE_2_ACTION,
                                    title = context.getString(R.string.title_temporarily_turn_off_plans_popup),
                                    subtitle = context.getString(R.string.description_temporarily_turn_off_plans_popup),
                                    primaryButtonLabel = context.getString(R.string.primary_button_temporarily_turn_off_plans_popup),
                                    secondaryButtonLabel = context.getString(R.string.secondary_button_temporarily_turn_off_plans_popup),
                                )
                            )
                            .setOnPrimaryButtonClick(
                                onPrimaryButtonClick = TurnOffConfirmAction(
                                    state,
                                    model,
                                    context
                                )
                            )
                            .setOnSecondaryButtonClick(onSecondaryButtonClick = CancelTurnOffAction.instance)
                            .show(manager, "BeDialog")
                    }
                },
                {
                    if (it?.type == 1){
                        // onDismiss receives the chosen option or null, and only type 1 is
                        // tracked, so closing the sheet without a choice logs nothing.
                        BeAppTracking.trackEvent(
                            "select",
                            ParamProvider.buildItemParams("detail_a_plan_screen", "turn_off_route")
                        )
                    }
                }
            )
        }
        else {
            // Turning a route on needs no confirmation. When plan info is null, both the model
            // call and the tracking event are skipped.
            planDetailState(state).planInfo?.let {
                model.turnOnRouteInPlan(context, route, it)
                BeAppTracking.trackEvent(
                    "select",
                    ParamProvider.buildItemParams("detail_a_plan_screen", "turn_on_route")
                )
            }
        }
    }

}
