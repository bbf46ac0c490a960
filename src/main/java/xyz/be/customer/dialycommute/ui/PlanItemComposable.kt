/*
 * Draws one plan-detail list item: a header built from the current detail state, then, when routes
 * exist, either route tabs or a completed label for finished plans, and finally an empty-state
 * message. All data comes from the shared state holder, read once per composition. Tab changes go
 * through TabSelectedAction, which filters routes in the view model and writes the chosen tab back
 * into selectedTab.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.LabelChip
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * statusValue is compared with PlanStatus.FINISHED.value to choose between tabs and the completed
 * label, and null counts as not finished.
 */
internal class PlanItemComposable(
    private val viewModel: PlansViewModel,
    private val statusValue: Int?,
    private val modifier: Modifier,
    private val plans: List<*>,
    private val stateHolder: State<*>,
    private val selectedTab: MutableState<RouteTabType>,
) {
    @Composable
    fun composeItem(item: LazyItemScope) {
        // Read once, so the header and every branch below work from the same snapshot of detail
        // state.
        val detailState = planDetailState(stateHolder)
        PlanDetailHeader(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorScheme.headerBackground),
            viewModel = viewModel,
            info = detailState.planInfo,
            vehicleName = detailState.vehicleName,
            vehicleImage = detailState.vehicleImage,
            summary = detailState.notificationMessage
        )

        // Null routes skip both the tabs and the label, but an empty, non-null list still shows
        // them.
        if (detailState.routes != null) {
            if (statusValue == null || statusValue != PlanStatus.FINISHED.value) {
                // A fresh action is built on each composition, but it holds the state objects, so
                // a tap reads plan info and writes selectedTab at tap time.
                val tabSelected = TabSelectedAction(viewModel, stateHolder, selectedTab)
                PlanTabs(
                    modifier = Modifier.fillMaxWidth(),
                    type = selectedTab.let(::selectedTabOf),
                    onTabSelected = tabSelected::onTabSelected,
                    tabs = plans.filterIsInstance<RouteTabType>()
                )
            } else {
                // A finished plan only shows its completed routes, without tabs
                viewModel.filterRoutesByTab(
                    detailState.planInfo,
                    RouteTabType.COMPLETED
                )
                // Starts from the modifier passed into the class, unlike the empty-state box,
                // which starts from a fresh Modifier.
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(
                            start = BeSpacing.horizontal,
                            top = BeSpacing.labelTop,
                            end = 0.dp,
                            bottom = BeSpacing.labelBottom
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Clicking the label does nothing, because its action is EmptyAction.
                    LabelChip(
                        tabName = stringResource(R.string.completed_schedule),
                        isSelected = true,
                        onClick = EmptyAction
                    )
                }
            }
        }
        // Null routes give false here, so no empty message appears; only a non-null empty list
        // does. For example, routes = emptyList() gives true.
        val isEmpty = detailState.routes?.isEmpty() == true
        if (isEmpty) {
            // Finished plans get no empty message and show only the completed label above.
            if (statusValue == null || statusValue != PlanStatus.FINISHED.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = BeSpacing.horizontal,
                            top = BeSpacing.emptyStateTop,
                            end = BeSpacing.horizontal,
                            bottom = 0.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Any tab other than UPCOMING, such as COMPLETED, shows the completed-empty
                    // text.
                    val emptyMessage = if (selectedTabOf(selectedTab) == RouteTabType.UPCOMING) {
                        stringResource(R.string.upcoming_empty)
                    } else {
                        stringResource(R.string.completed_empty)
                    }
                    Text(
                        text = emptyMessage,
                        color = BeColorUsage.emptyStateText,
                        textAlign = TextAlign.Center,
                        style = BeTypography.emptyState
                    )
                }
            }
        }
    }
}
