/*
 * Renders the detail screen for one daily-commute plan from the state flows of a shared
 * PlansViewModel: a header with a turn-off action, a scrolling list with the plan summary and its
 * routes, and a bottom action button. The view model's in-progress flags and error objects are
 * watched by LaunchedEffect blocks. Each one shows a snackbar or dialog, asks the view model to
 * refetch the plan or change the tab mapping, and then resets the flag or clears the error so the
 * next change fires again. User actions such as turning the plan off, toggling a route, reopening
 * the plan or creating a similar one go back to the view model or to the caller's callbacks.
 */
package xyz.be.customer.dialycommute.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.HeaderSection
import xyz.be.customer.dialycommute.ui.components.Infor
import xyz.be.customer.dialycommute.ui.components.LabelChip
import xyz.be.customer.dialycommute.ui.components.CompletedItem
import xyz.be.customer.dialycommute.ui.components.OnGoingItem
import xyz.be.customer.dialycommute.ui.components.OnTemOffItem
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.buildWeekDays
import xyz.be.customer.dialycommute.utils.getDaysSummary
import xyz.be.customer.dialycommute.utils.reformatDate
import xyz.be.customer.dialycommute.utils.replaceColonWithH
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Entry composable for the screen. It reads every view model flow with lifecycle awareness, so
 * collection pauses while the host lifecycle is below started. The plan status (an Int compared
 * against PlanStatus values) decides which header action, tabs, row style and bottom button
 * appear.
 */
@Composable
fun PlanDetailScreen(
    modifier: Modifier,
    viewModel: PlansViewModel,
    childFragmentManager: FragmentManager,
    onReOpenPlan: (PlanInfo) -> Unit,
    onCreateSimilarPlan: (PlanInfo?) -> Unit,
    onGoingNextTrip: (Route) -> Unit,
    navigateUp: () -> Unit
) {
    // Each flow is collected separately. A change in any one of them recomposes the screen, and it
    // restarts the LaunchedEffect keyed on that flow.
    val planDetailState by viewModel.planDetailState.collectAsStateWithLifecycle()
    val turnOnInProgress by viewModel.turnOnInProgress.collectAsStateWithLifecycle()
    val turnOffInProgress by viewModel.turnOffInProgress.collectAsStateWithLifecycle()
    val turnOffRouteInProgress by viewModel.turnOffRouteInProgress.collectAsStateWithLifecycle()
    val turnOnRouteInProgress by viewModel.turnOnRouteInProgress.collectAsStateWithLifecycle()
    val planError by viewModel.planError.collectAsStateWithLifecycle()
    val noRoutesError by viewModel.noRoutesError.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The plan is null until the detail has loaded. Every use below goes through ?. or an explicit
    // null check, so nothing plan-specific renders or refetches before then.
    val planDetail = planDetailState.plan
    val planStatusDetail = planDetail?.planStatus
    // The tab order is fixed: upcoming first, completed second. PlanTabs draws the chips in this
    // order.
    val tabs = listOf(RouteTabType.UPCOMING, RouteTabType.COMPLETED)
    // The selected tab is held in local remembered state, not in the view model, so it resets to
    // UPCOMING whenever this composable leaves composition. Several handlers below also set it
    // back to UPCOMING on purpose.
    var tabType by remember { mutableStateOf(RouteTabType.UPCOMING) }

    // The label is picked from the status. A TEMPORARY plan gets the turn-on label, and any other
    // status gets the create-similar label. The button holding this state is drawn only for
    // TEMPORARY or FINISHED plans, so in practice FINISHED gets the create-similar label.
    val secondaryButtonState = ButtonUiState(
        category = ButtonCategory.LABEL,
        type = ButtonType.PRIMARY,
        widthType = ButtonWidthType.FULL,
        state = ButtonState.DEFAULT,
        size = ButtonSize.MEDIUM,
        label = stringResource(
            if (planStatusDetail == PlanStatus.TEMPORARY.value) {
                R.string.button_turn_on_the_plan
            } else {
                R.string.button_create_similar_plan
            }
        )
    )

    // LaunchedEffect runs on first composition and again each time the key changes. The body acts
    // only when the flag is true, so a false value at startup, or after the reset below, does
    // nothing.
    LaunchedEffect(turnOnInProgress) {
        if (turnOnInProgress) {
            val title = context.getString(R.string.toast_turn_on_plan_successfully_title)
            val subTitle = context.getString(R.string.toast_turn_on_plan_successfully_sub_title)
            val snacBarUiState = SnackBarUiState(
                category = SnackBarCategory.TITLE,
                type = SnackBarType.SUCCESS,
                duration = 2750L,
                title = title,
                description =  subTitle
            )
            BeSnackBar.show(fragmentManager = childFragmentManager, uiState = snacBarUiState)
            planDetailState.plan?.let { viewModel.getPlanDetail(it.id) }
            // Resetting the flag last lets a later successful turn-on flip it to true again and
            // re-trigger this effect. Without the reset the key would stay true and no second
            // snackbar would appear.
            viewModel.resetTurnOnInProgress()
        }
    }

    // This flag is never reset here, because the screen leaves right away. The tab mapping is
    // updated with 0 before navigateUp, so the list screen sees the new tab when it comes back
    // into view.
    LaunchedEffect(turnOffInProgress) {
        if (turnOffInProgress) {
            viewModel.mapPlanStatusToTab(0)
            navigateUp()
        }
    }

    // An error counts as present when either its title or its subtitle is non-empty. The cleared
    // state, with both empty, re-keys the effect but falls through without doing anything.
    LaunchedEffect(planError) {
        if (planError.title.isNotEmpty() || planError.subtitle.isNotEmpty()) {
            // A title selects the title-plus-action dialog, which also shows the subtitle. With no
            // title, the subtitle-only dialog is used. For example, title "" and subtitle "X"
            // produces the SUBTITLE_ACTION dialog.
            val dialogUiState = if (planError.title.isNotEmpty()) {
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.TITLE_ACTION,
                    title = planError.title,
                    subtitle = planError.subtitle,
                    primaryButtonLabel = context.getString(R.string.button_got_it_popup)
                )
            } else {
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = planError.subtitle,
                    primaryButtonLabel = context.getString(R.string.button_got_it_popup)
                )
            }
            // The primary click handler only dismisses the dialog. The follow-up work runs
            // straight after show, not after dismissal.
            BeDialog.create()
                .setUiState(dialogUiState)
                .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                .show(childFragmentManager, "BeDialog")

            // The error is cleared before the refetch so the same error object is not shown twice.
            // The plan is then reloaded, and the tab goes back to UPCOMING so the refreshed routes
            // appear under the default tab.
            viewModel.clearPlanError()
            planDetailState.plan?.let { viewModel.getPlanDetail(planId = it.id) }
            tabType = RouteTabType.UPCOMING
        }
    }

    // Only the subtitle is checked here. This dialog has no title variant, so an error with a
    // title but an empty subtitle shows nothing.
    LaunchedEffect(noRoutesError) {
        if (noRoutesError.subtitle.isNotEmpty()) {
            val dialogUiState =
                DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = noRoutesError.subtitle,
                        primaryButtonLabel = context.getString(R.string.button_got_it_popup)
                    )
            // Unlike the plan-error dialog, the primary click here navigates up and sets the tab
            // mapping to 0. That work runs only when the user taps the button, after the error has
            // already been cleared below.
            BeDialog.create()
                .setUiState(dialogUiState)
                .setOnPrimaryButtonClick {
                    navigateUp()
                    viewModel.mapPlanStatusToTab(0)
                }
                .show(childFragmentManager, "BeDialog")

            // Clearing happens right after show, so the flow goes back to its empty state while
            // the dialog is still open. The dialog keeps working because its click lambda captured
            // what it needs.
            viewModel.clearNoRoutesError()
        }
    }

    // The refetch starts before the snackbar, so the list updates with the route's new state while
    // the confirmation shows.
    LaunchedEffect(turnOffRouteInProgress) {
        if (turnOffRouteInProgress) {
            planDetailState.plan?.let { it1 -> viewModel.getPlanDetail(planId = it1.id) }
            val title = context.getString(R.string.toast_turn_off_a_route)
            val snacBarUiState = SnackBarUiState(
                category = SnackBarCategory.NON_TITLE,
                type = SnackBarType.SUCCESS,
                duration = 2750L,
                description =  title
            )
            BeSnackBar.show(fragmentManager = childFragmentManager, uiState = snacBarUiState)
        }
        // This reset sits outside the if, so it runs on every key change, including the first
        // composition with false and the re-run caused by the reset itself.
        viewModel.resetTurnOffRouteInProgress()
    }

    // A route turned back on only triggers a refetch with no snackbar. The reset here is inside
    // the if, so it runs only after a true value.
    LaunchedEffect(turnOnRouteInProgress) {
        if (turnOnRouteInProgress) {
            planDetailState.plan?.let { it1 -> viewModel.getPlanDetail(planId = it1.id) }
            viewModel.resetTurnOnRouteInProgress()
        }
    }

    val routeToggle = RouteToggleListener(context, childFragmentManager, rememberUpdatedState(planDetailState), viewModel)
    Column(
        modifier = modifier.background(BeColorScheme.screenBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The turn-off action is shown only for ON_GOING plans. Back navigation maps the current
        // status to a tab and falls back to 1 when the status is still null.
        HeaderSection(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("header_title"),
            titleRes = R.string.plan_detail_title,
            subtitleRes = R.string.turn_off_plan_action.takeIf { planStatusDetail == PlanStatus.ON_GOING.value },
            navigateUp = { navigateUp(); viewModel.mapPlanStatusToTab(planStatus = planStatusDetail ?: 1) },
            onClick = {
                BeDialog.create()
                    .setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.TITLE_2_ACTION,
                            title = context.getString(R.string.title_temporarily_turn_off_plans_popup),
                            subtitle = context.getString(R.string.description_temporarily_turn_off_plans_popup),
                            primaryButtonLabel = context.getString(R.string.primary_button_temporarily_turn_off_plans_popup),
                            secondaryButtonLabel = context.getString(R.string.secondary_button_temporarily_turn_off_plans_popup)
                        )
                    )
                    .setOnPrimaryButtonClick {
                        // The turn-off request is sent only when the user confirms. The two
                        // tracking events below fire as soon as the header action is tapped,
                        // whether or not the user confirms.
                        planDetailState.plan?.let { plan -> viewModel.turnOffPlan(context, plan) }
                        it.dismissAllowingStateLoss()
                    }
                    .setOnSecondaryButtonClick { it.dismissAllowingStateLoss() }
                    .show(childFragmentManager, "BeDialog")
                BeAppTracking.trackEvent(
                    eventName = "component_view",
                    params = ParamProvider.buildItemParams(
                        screenName = "detail_a_plan_screen",
                        componentId = "pop_up_confirm_turn_off_plan"
                    )
                )
                BeAppTracking.trackEvent(
                    eventName = "select",
                    params = ParamProvider.buildItemParams(
                        screenName = "detail_a_plan_screen",
                        componentId = "turn_off_the_plan"
                    )
                )
            }
        )

        // weight(1f) lets the list take all height left after the header and the optional bottom
        // button, so the button stays pinned under the list instead of scrolling with it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The plan header and the tabs share one lazy item, so they scroll together as the
            // first element above the route rows.
            item {
                PlanDetailHeader(
                    modifier = Modifier.fillMaxWidth(),
                    viewModel = viewModel,
                    info = planDetailState.plan,
                    vehicleName = planDetailState.vehicleName,
                    vehicleImage = planDetailState.vehicleImage,
                    summary = planDetailState.notificationMessage
                )
                // FINISHED plans get no tabs, since scheduleItems draws every route of a finished
                // plan as a completed row no matter which tab is selected.
                if (planStatusDetail != PlanStatus.FINISHED.value) {
                    PlanTabs(
                        modifier = Modifier,
                        type = tabType,
                        onTabSelected = { tabType = it },
                        tabs = tabs
                    )
                }
            }

            // The same routes list is passed for both tabs. The selected tab only changes how each
            // row is drawn, not which routes are included. A null or empty list adds no rows.
            val list = planDetailState.routes
            if(!list.isNullOrEmpty()) {
                // A null status is passed as -1. A status that matches none of the three branches
                // in scheduleItems draws no row content, only the spacers between rows.
                scheduleItems(
                    status = planStatusDetail ?: -1,
                    tabRoute = tabType,
                    routes = list,
                    onTogglePlan = routeToggle,
                    onGoingNextTrip = { onGoingNextTrip(it) }
                )
            }
        }
        // The bottom bar appears only for TEMPORARY and FINISHED plans. ON_GOING plans use the
        // header's turn-off action instead.
        if (planStatusDetail == PlanStatus.TEMPORARY.value || planStatusDetail == PlanStatus.FINISHED.value) {
            // The click lambda is remembered against the status, the whole state object and both
            // callbacks. It is rebuilt whenever any of them changes, so it never acts on an
            // outdated plan.
            val onClick = remember(planStatusDetail, planDetailState, onReOpenPlan, onCreateSimilarPlan) {
                {
                    if (planStatusDetail == PlanStatus.TEMPORARY.value) {
                        planDetailState.plan?.let(onReOpenPlan)
                        // After reopening, the tab goes back to UPCOMING, where the reopened
                        // plan's toggleable rows are shown.
                        tabType = RouteTabType.UPCOMING
                    } else {
                        onCreateSimilarPlan(planDetailState.plan)
                    }
                }
            }

            // The box gives the button the bottom-bar background and a thin shadow to separate it
            // from the list above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorScheme.bottomBarBackground)
                    .shadow(elevation = 0.5.dp)
                    .padding(horizontal = BeSpacing.edgeSpacing, vertical = BeSpacing.blockSpacing)
            ) {
                BeButton(
                    uiState = secondaryButtonState,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Draws the non-scrolling plan summary: an optional banner, pickup and drop-off, the schedule and
 * dates, then the vehicle and fare. Fields that are missing become empty strings rather than
 * hiding their rows.
 */
@Composable
internal fun PlanDetailHeader(
    modifier: Modifier,
    viewModel: PlansViewModel,
    info: PlanInfo?,
    vehicleName: String,
    vehicleImage: String,
    summary: String
) {
    // Nothing is drawn until the plan has loaded. The early return skips the whole column,
    // including the dividers.
    if (info == null) return

    Column(modifier = modifier) {
        // The summary banner takes precedence. The system message is shown only when the summary
        // is empty, so a non-empty summary that fails the regex shows no banner at all.
        if (summary.isNotEmpty()) {
            // Shows the time range at the end of the summary in bold
            val regex = Regex("(.*?)\\s(\\d{2}h\\d{2} - \\d{2}h\\d{2})")
            // find returns the first match. The lazy first group stops at the first whitespace
            // that comes before a time range. For example, "Mon to Fri 07h30 - 08h15" gives "Mon
            // to Fri" and "07h30 - 08h15".
            val matchResult = regex.find(summary)
            matchResult?.let {

                val annotatedString = buildAnnotatedString {
                    // A successful match of this pattern holds three group values: the whole match
                    // plus the two groups.
                    if (matchResult.groupValues.size >= 3) {
                        val part1 = matchResult.groupValues[1].trim()
                        val part2 = matchResult.groupValues[2]
                        // Only the two groups are appended, with the lead text trimmed and one
                        // space added back. Any text after the time range in the summary is not
                        // shown.
                        append("$part1 ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(part2)
                        }
                    } else {
                        append(summary)
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .background(BeColorScheme.bannerBackground),
                ) {
                    Text(
                        text = annotatedString,
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(
                                start = BeSpacing.edgeSpacing,
                                top = BeSpacing.blockSpacing,
                                bottom = BeSpacing.blockSpacing
                            ),
                        color = BeColorUsage.bannerText,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = BeTypography.bannerStyle
                    )
                }
            }
        } else if (!info.systemMessage.isNullOrEmpty()) {
            // The system-message banner has no maxLines limit, unlike the summary banner, so long
            // messages wrap.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(BeColorScheme.bannerBackground),
            ) {
                Text(
                    text = info.systemMessage ?: "",
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(
                            start = BeSpacing.edgeSpacing,
                            top = BeSpacing.blockSpacing,
                            bottom = BeSpacing.blockSpacing
                        ),
                    color = BeColorUsage.bannerText,
                    textAlign = TextAlign.Start,
                    style = BeTypography.bannerStyle
                )
            }
        }

        // A missing ride info or address becomes an empty string, and the view model's
        // localizeAddress is applied to both values.
        val pickUp = info.requestRideInfo?.pickUpAddress ?: ""
        val dropOff = info.requestRideInfo?.dropOffAddress ?: ""

        val blockModifier = Modifier
            .fillMaxWidth()
            .padding(start = BeSpacing.edgeSpacing, top = BeSpacing.blockSpacing, end = BeSpacing.edgeSpacing)
        // blockModifier is shared by both info blocks so they get the same edge insets and top
        // spacing. Each Divider adds its own top padding below them.
        PikUpDropOffInfo(
            modifier = blockModifier,
            pickUp = viewModel.localizeAddress(pickUp),
            dropOff = viewModel.localizeAddress(dropOff)
        )
        Divider()
        // Null times and dates are passed as empty strings. DateTimeInfo formats them with no
        // further null handling.
        DateTimeInfo(
            modifier = blockModifier,
            pickUpTime = info.pickUpTime ?: "",
            recurringDays = info.recurringDays,
            startDate = info.startDate ?: "",
            endDate = info.endDate ?: ""
        )
        Divider()

        val bottomModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = BeSpacing.edgeSpacing,vertical = BeSpacing.blockSpacing)

        // Both fares go through the same formatter with an empty first argument. VehicleInfo
        // compares the resulting strings to decide between a single price and a range.
        VehicleInfo(
            modifier = bottomModifier,
            vehicleName = vehicleName,
            imageUrl = vehicleImage,
            minFare = Utils.formatPrice("", info.minFare),
            maxFare = Utils.formatPrice("", info.maxFare)
        )
    }
}

/**
 * Two stacked icon rows, pickup then drop-off. The test tags identify each field in UI tests, and
 * Color.Unspecified leaves the text color to Infor's own default.
 */
@Composable
private fun PikUpDropOffInfo(modifier: Modifier, pickUp: String, dropOff: String) {
    Column(modifier = modifier) {
        Infor(modifier = Modifier.testTag("pickup_field"), iconRID= R.drawable.be_ics_illicon_colored_trans_pickup, contentText = pickUp, contentColor = Color.Unspecified)
        Infor(modifier = Modifier
            .padding(top = BeSpacing.lineSpacing)
            .testTag("dropoff_field"),iconRID= R.drawable.be_ics_illicon_colored_dropoff, contentText = dropOff, contentColor = Color.Unspecified)
    }
}

/**
 * Builds two lines: the pickup time together with a summary of the recurring weekdays, and the
 * start-to-end date range.
 */
@Composable
private fun DateTimeInfo(
    modifier: Modifier,
    pickUpTime: String,
    recurringDays: List<Int>,
    startDate: String,
    endDate: String,
) {
    val context = LocalContext.current
    // buildWeekDays turns the recurring day indexes into weekday entries using the context's
    // resources. getDaysSummary then collapses them into one phrase that fills the second slot of
    // the pickup label.
    val days = getDaysSummary(
        days = buildWeekDays(indexes = recurringDays, context = context),
        context = context
    )

    // pick up time
    val pickUpTimeContent = String.format(
        stringResource(R.string.pickup_time_label),
        replaceColonWithH(pickUpTime),
        days
    )

    // time range
    val startDateFormat = reformatDate(startDate)
    // Both dates are reformatted on their own. An empty date still produces whatever reformatDate
    // returns for empty input, because nothing is skipped.
    val endDateFormat = reformatDate(endDate)
    // The range is always joined with " - ", even if one or both sides came out empty.
    val timeRange = "$startDateFormat - $endDateFormat"

    Column(modifier = modifier) {
        Infor(Modifier.testTag("time_pick_up_info_field"),iconRID= R.drawable.be_ics_picon_user_interface_clock24, contentText = pickUpTimeContent, contentColor = BeColorUsage.infoText)
        Infor(modifier = Modifier
            .padding(top = BeSpacing.lineSpacing)
            .testTag("start_date_end_date_field"),iconRID = R.drawable.be_ics_picon_user_interface_calendar_date_3_24, contentText =timeRange, contentColor = BeColorUsage.infoText)
    }
}

/**
 * One row with the vehicle image and name on the left, taking the remaining width, and the fare on
 * the right at its natural width.
 */
@Composable
private fun VehicleInfo(modifier: Modifier, vehicleName: String, imageUrl: String, maxFare: String, minFare: String) {
    // Equal fare strings collapse to one value. Otherwise they show as "min - max". For example,
    // fares formatted as "12" and "15" give "12 - 15", while "12" and "12" give "12".
    val vehiclePrice = if(maxFare == minFare) {
        minFare
    } else {
        "$minFare - $maxFare"
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .testTag("vehicle_name_field")
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // A fixed 30 dp square image. The name Text after it takes the remaining width of the
            // left group, so long names wrap inside it instead of pushing the fare aside.
            val uiStateImage = ImageUiState(
                type = ImageType.RATIO_1_1,
                widthType = ImageWidthType.FIX,
                width = 30.dp,
                imageUrl = imageUrl
            )
            BeImage(uiStateImage, {})
            androidx.compose.material.Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                text = vehicleName,
                color = BeColorUsage.bodyText,
                style = BeTypography.nameStyle
            )
        }
        androidx.compose.material.Text(
            modifier = Modifier
                .testTag("fare_vehicle_field"),
            text =  vehiclePrice,
            color = BeColorUsage.bodyText,
            style = BeTypography.priceStyle
        )
    }
}

/**
 * A horizontal line inset by the edge spacing. Its top padding gives each section the gap above
 * the line.
 */
@Composable
private fun Divider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = BeSpacing.edgeSpacing, top = BeSpacing.blockSpacing, end = BeSpacing.edgeSpacing)
    ) {
        BeDivider(
            uiState = DividerUiState(type = DividerType.LINE, DividerDirection.HORIZONTAL)
        )
    }
}

/**
 * One LabelChip for each entry in tabs. The chip for the current type is marked selected, and a
 * tap reports the chip's own tab back to the caller.
 */
@Composable
internal fun PlanTabs(modifier: Modifier, type: RouteTabType, onTabSelected: (RouteTabType) -> Unit, tabs: List<RouteTabType> = emptyList()) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = BeSpacing.edgeSpacing, top = BeSpacing.tabSpacing, bottom = BeSpacing.lineSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only COMPLETED gets the completed label. Every other tab value is labelled as upcoming.
        tabs.forEach { tab ->
            val content = if (tab == RouteTabType.COMPLETED) {
                stringResource(R.string.completed_schedule)
            } else {
                stringResource(R.string.upcoming_schedule)
            }
            val isSelected = (type == tab)
            LabelChip(
                tabName = content,
                isSelected = isSelected,
                onClick = { onTabSelected(tab) }
            )
            // A spacer follows every chip, including the last, which leaves trailing space at the
            // end of the row.
            Spacer(modifier = Modifier.width(BeSpacing.blockSpacing))
        }
    }

}

/**
 * Adds one lazy item per route, keyed by position. The row composable is chosen by plan status and
 * selected tab, and toggle or next-trip events are forwarded with the route that produced them.
 */
fun LazyListScope.scheduleItems(status: Int, tabRoute : RouteTabType, routes: List<Route>, onTogglePlan: (Route,Boolean) -> Unit, onGoingNextTrip: (Route) -> Unit){

    // Missing route fields get defaults: "---" for the pickup date, an empty trip info and not
    // completed. Every branch below can then rely on non-null values.
    itemsIndexed(routes) { index, item ->
        val pickUpDate = item.pickDate ?: "---"
        val tripInfo = item.tripInfo?.info ?: ""
        val isTripCompleted = item.isTripCompleted() ?: false
        // The spacer goes before each row except the first, so rows are separated without any
        // leading gap at the top of the list.
        if(index != 0) {
            Spacer(modifier = Modifier.height(BeSpacing.blockSpacing))
        }
        when {
            // Finished plans always use the completed row, whatever the tab, which matches the
            // tabs being hidden for them.
            status == PlanStatus.FINISHED.value -> {
                CompletedItem(title = pickUpDate, status = tripInfo, isCompleted = isTripCompleted, modifier = Modifier.fillMaxWidth())
            }
            status == PlanStatus.ON_GOING.value -> {
                if (tabRoute == RouteTabType.UPCOMING) {
                    // The checked state is true only when isCheck equals 1, so null or any other
                    // value shows as unchecked. The content is blank when the route allows
                    // editing, otherwise it shows tripInfoText.
                    OnGoingItem(
                        onToggleSchedule = {
                            onTogglePlan(item,it)
                        },
                        isChecked = (item.isCheck == 1),
                        modifier = Modifier.fillMaxWidth(),
                        title = pickUpDate,
                        status = if (item.isAllowEditRoute() == true) "" else item.getTripInfoText(),
                        onClick = {
                            onGoingNextTrip(item)
                        }
                    )
                } else {
                    CompletedItem(title = pickUpDate, status = tripInfo, isCompleted = isTripCompleted, modifier = Modifier.fillMaxWidth())
                }
            }
            // A TEMPORARY plan follows the same tab split as ON_GOING, but its upcoming rows use
            // onTemOffItem.
            status == PlanStatus.TEMPORARY.value -> {
                if (tabRoute == RouteTabType.UPCOMING) {
                    // isShowPileOff is always true here. The toggle and next-trip callbacks wrap
                    // the current route exactly as in the ON_GOING branch.
                    OnTemOffItem(
                        isChecked = item.isCheck == 1,
                        onToggleSchedule = {
                            onTogglePlan(item,it)
                        },
                        isEnable = true,
                        title = pickUpDate,
                        modifier = Modifier.fillMaxWidth(),
                        status = if (item.isAllowEditRoute() == true) "" else item.getTripInfoText(),
                        onClick = {
                            onGoingNextTrip(item)
                        }
                    )
                } else {
                    CompletedItem(title = pickUpDate, status = tripInfo, isCompleted = isTripCompleted, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
