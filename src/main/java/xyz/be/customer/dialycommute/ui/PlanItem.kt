/*
 * One plan card of the plan list: the pick-up and drop-off, the pick-up time with the repeat
 * days and the plan's date range, then the plan's next upcoming trip. Switching an ongoing plan's
 * next trip on turns it on again, switching it off offers the route options (cancel the trip or
 * turn the plan off); a temporarily stopped plan offers to turn the trip on again; a finished
 * plan only shows its trip. Tapping the card opens the plan, tapping the places opens the place search
 * for the plan's first trip, and the trip row's options open the route options.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.CompletedItem
import xyz.be.customer.dialycommute.ui.components.Infor
import xyz.be.customer.dialycommute.ui.components.OnGoingItem
import xyz.be.customer.dialycommute.ui.components.OnTemOffItem
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.buildWeekDays
import xyz.be.customer.dialycommute.utils.getDaysSummary
import xyz.be.customer.dialycommute.utils.reformatDate
import xyz.be.customer.dialycommute.utils.replaceColonWithH
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The trip row is chosen from the planStatus argument, not from planInfo.planStatus, so the caller
 * decides which row style a card gets.
 */
@Composable
fun LazyItemScope.planItem(
    modifier: Modifier,
    model: PlansViewModel,
    planStatus: Int,
    planInfo: PlanInfo,
    onPlanClick: (Route?) -> Unit,
    onPlacesClick: (Route?) -> Unit,
    onRouteClick: (Route?) -> Unit,
    onRouteOptions: (Route) -> Unit,
    onTurnOnRoute: (Route) -> Unit,
) {
    val context = LocalContext.current
    // Matches routeStatus against the enum's ordinal, so the match depends on the declaration
    // order of RouteTabType; it is null when no route is upcoming, for example when routes is
    // empty.
    val nextRoute = planInfo.routes.firstOrNull { it.routeStatus == RouteTabType.UPCOMING.ordinal }
    // The card and places callbacks receive nextRoute as it is, so they must handle null.
    Column(
        modifier = modifier
            .clickable { onPlanClick(nextRoute) }
            .background(BeColorScheme.surface)
            .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical)
    ) {
        // Taps on the two address lines reach this inner clickable and go to onPlacesClick instead
        // of the card's onPlanClick.
        Column(modifier = Modifier.fillMaxWidth().clickable { onPlacesClick(nextRoute) }) {
            // orEmpty shows an empty line rather than failing when requestRideInfo or its address
            // is null.
            Infor(
                modifier = Modifier,
                iconRID = R.drawable.be_ics_illicon_colored_trans_pickup,
                contentText = planInfo.requestRideInfo?.pickUpAddress.orEmpty(),
                contentColor = Color.Unspecified
            )
            Infor(
                modifier = Modifier.padding(top = BeSpacing.lineSpacing),
                iconRID = R.drawable.be_ics_illicon_colored_dropoff,
                contentText = planInfo.requestRideInfo?.dropOffAddress.orEmpty(),
                contentColor = Color.Unspecified
            )
        }
        val days = planInfo.recurringDays.buildWeekDays(context).getDaysSummary(context)
        // The label's first placeholder gets the pick-up time (null becomes empty before
        // replaceColonWithH) and the second gets the days summary; String.format uses the default
        // locale.
        Infor(
            modifier = Modifier.padding(top = BeSpacing.lineSpacing),
            iconRID = R.drawable.be_ics_picon_user_interface_clock24,
            contentText = String.format(
                stringResource(R.string.pickup_time_label),
                planInfo.pickUpTime.orEmpty().replaceColonWithH(),
                days
            ),
            contentColor = BeColorUsage.infoText
        )
        // A null start or end date is passed to reformatDate as an empty string, and the " - "
        // separator is always shown.
        Infor(
            modifier = Modifier.padding(top = BeSpacing.lineSpacing),
            iconRID = R.drawable.be_ics_picon_user_interface_calendar_date_3_24,
            contentText = planInfo.startDate.orEmpty().reformatDate() +
                " - " +
                planInfo.endDate.orEmpty().reformatDate(),
            contentColor = BeColorUsage.infoText
        )
        // The message line is added only when systemMessage is non-null and non-empty.
        planInfo.systemMessage?.takeIf { it.isNotEmpty() }?.let { message ->
            Text(
                modifier = Modifier.padding(top = BeSpacing.lineSpacing),
                text = message,
                style = BeTypography.caption,
                color = BeColorUsage.textSecondary
            )
        }
        // Without an upcoming route the card's content ends here, so it shows no trip row at all.
        val route = nextRoute ?: return@Column
        // A null pickDate shows as "---".
        val title = route.pickDate ?: "---"
        val status = route.tripInfo?.info.orEmpty()
        val rowModifier = Modifier.fillMaxWidth().padding(top = BeSpacing.vertical)
        // Ongoing and temporary each get their own row, and every other status, unknown values
        // included, falls to CompletedItem, which is marked completed only for FINISHED.
        when (planStatus) {
            // The switch shows on only when isCheck is 1. Switching on calls onTurnOnRoute, and
            // switching off calls onRouteOptions, the same callback as tapping the row.
            PlanStatus.ON_GOING.value -> OnGoingItem(
                modifier = rowModifier,
                onToggleSchedule = { isChecked -> if (isChecked) onTurnOnRoute(route) else onRouteOptions(route) },
                isChecked = route.isCheck == 1,
                title = title,
                status = status,
                onClick = { onRouteOptions(route) }
            )
            // The toggle ignores the new checked value, so any switch change calls onTurnOnRoute.
            // Tapping the row goes to onRouteClick rather than onRouteOptions.
            PlanStatus.TEMPORARY.value -> OnTemOffItem(
                modifier = rowModifier,
                onToggleSchedule = { onTurnOnRoute(route) },
                isChecked = route.isCheck == 1,
                isEnable = true,
                title = title,
                status = status,
                onClick = { onRouteClick(route) }
            )
            else -> CompletedItem(
                modifier = rowModifier,
                title = title,
                status = status,
                isCompleted = planStatus == PlanStatus.FINISHED.value
            )
        }
    }
}
