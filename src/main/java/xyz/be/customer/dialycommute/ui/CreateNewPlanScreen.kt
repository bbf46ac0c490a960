/*
 * Builds the Compose screen where a user sets up a recurring commute plan: pickup and drop-off,
 * pickup time, repeat week days, and start and end dates. All displayed values come from the view
 * model's UI state flow. Every edit goes back to the view model, either through the location
 * search callback or through platform date and time pickers built by the helpers at the end of the
 * file. Most interactions also send an analytics event. The Next button bumps a counter that
 * restarts a validation effect. A valid plan calls onConfirmCreate, and an invalid one shows an
 * error dialog through the given FragmentManager.
 */
package xyz.be.customer.dialycommute.ui

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import android.content.DialogInterface
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Calendar
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.Chip
import xyz.be.customer.dialycommute.ui.components.CreateDailyCommuteProgress
import xyz.be.customer.dialycommute.ui.components.HeaderSection
import xyz.be.customer.dialycommute.ui.components.Label
import xyz.be.customer.dialycommute.ui.components.PickUpDropOffItem
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.ValidationPlan
import xyz.be.customer.dialycommute.utils.currentHourMinute
import xyz.be.customer.dialycommute.utils.formatHourMinute
import xyz.be.customer.dialycommute.utils.formatMillis
import xyz.be.customer.dialycommute.utils.splitHoursMinutes
import xyz.be.customer.dialycommute.utils.toCalendar
import xyz.be.customer.dialycommute.utils.toMillis
import xyz.be.customer.tracking.ParamProvider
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
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing
import xyz.be.core.data.models.dailycommute.WeekDay

/**
 * fragmentManager is used only to show the validation error dialog. onOpenSearch gets the pickup
 * and drop-off currently in state, which may be null, and navigateUp is wired to the header's back
 * arrow.
 */
@Composable
fun CreateNewPlanScreen(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    viewModel: CreateNewPlanViewModel,
    onConfirmCreate: () -> Unit,
    onOpenSearch: (pickup: SearchResult?, dropoff: SearchResult?) -> Unit,
    navigateUp: () -> Unit,
) {
    // The state is collected only while the lifecycle is at least started. The click lambdas below
    // read uiPlanState when they run, so each picker opens on the latest stored values rather than
    // the values from an earlier composition.
    val uiPlanState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // This one context is used for location names, string lookups, validation and building the
    // picker dialogs.
    val currentContext = LocalContext.current

    // Incremented on each "Next" click to re-run the validation effect
    var triggerValidationAndAction by remember {
        // It starts at 0 so that the effect's run on first composition does nothing.
        mutableStateOf(0)
    }

    // A missing pickup or drop-off shows as empty text rather than a placeholder.
    val pickUpNameForText = uiPlanState.pickup?.getNameForText(currentContext) ?: ""
    val dropOffNameForText = uiPlanState.dropoff?.getNameForText(currentContext) ?: ""

    val buttonLabel = stringResource(R.string.button_next)
    // remember has no key, so this state is built once for the lifetime of the composition, and
    // the label string is captured at that moment.
    var buttonUiState by remember {
        mutableStateOf(
            ButtonUiState(
                category = ButtonCategory.LABEL,
                type = ButtonType.PRIMARY,
                widthType = ButtonWidthType.FULL,
                state = ButtonState.DEFAULT,
                size = ButtonSize.MEDIUM,
                label = buttonLabel,
            )
        )
    }

    // Changing the key cancels and relaunches the block, so each Next tap leads to exactly one
    // validation. For example, the first tap makes the key 1 and validates; a second tap makes it
    // 2 and validates again, even if nothing in the plan changed. The greater-than-zero check
    // skips the launch that happens on first composition.
    LaunchedEffect(key1 = triggerValidationAndAction, block = {
        if (triggerValidationAndAction > 0) {
            // The Invalid result carries the text shown as the dialog subtitle; the Valid result
            // leaves the navigation to the caller.
            when (val validationReason = viewModel.validatePlan(currentContext)) {
                is ValidationPlan.Valid -> onConfirmCreate()
                is ValidationPlan.Invalid -> {
                    val dialogUiState = DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.TITLE_ACTION,
                        title = currentContext.getString(R.string.error_popup_create_title),
                        subtitle = validationReason.message,
                        primaryButtonLabel = currentContext.getString(R.string.button_got_it_popup),
                    )

                    // Dismissing with state loss allowed means a tap on the button does not throw
                    // if the host has already saved its instance state.
                    val errorDialog = BeDialog
                        .create()
                        .setUiState(dialogUiState)
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }

                    // Every invalid attempt creates and shows a new dialog under the same tag.
                    errorDialog.show(fragmentManager, "BeDialog")
                }
            }
        }
    })

    Column(
        modifier = modifier
            .background(BeColorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this inner column all the height left over, which keeps the Next button
        // box pinned at the bottom of the screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeaderSection(
                modifier = Modifier.fillMaxWidth(),
                titleRes = R.string.create_new_plan_title,
                navigateUp = navigateUp,
            )
            StepsComponent()
            PickUpDropOffItem(
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 0.dp),
                pickUpName = pickUpNameForText,
                dropOffName = dropOffNameForText,
                onClick = {
                    onOpenSearch(uiPlanState.pickup, uiPlanState.dropoff)
                }
            )
            // The tracking calls after show() run as soon as the picker opens, not when a time is
            // chosen. The picker starts on the stored pickup time, or on the current time when
            // none is stored.
            TimeSection(
                modifier = Modifier.padding(top = BeSpacing.spacing),
                onClick = {
                    var isTimeSet = false
                    createTimePickerDialog(
                        context = currentContext,
                        initializationTime = uiPlanState.timePickup,
                        OnTimeSetListener { _, hour, minute ->
                            viewModel.updateTimePickup((hour to minute).toMillis())
                            // On confirm, the platform time picker calls the set listener before
                            // the dialog is dismissed. The dismiss listener therefore sees true
                            // only after a confirmed pick, and a back press or cancel is logged as
                            // a cancel.
                            isTimeSet = true
                            BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "confirm_pick_up_time"
                                )
                            )
                        },
                        onDismissListener = {
                            if (!isTimeSet) BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "cancel_pick_up_time"
                                )
                            )
                        }).show()
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "choose_time"
                        )
                    )
                    BeAppTracking.trackEvent(
                        "component_view",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "pick_up_time_picker"
                        )
                    )
                },
                time = uiPlanState.timePickup
            )
            // The chip's position in repeatDays is what gets toggled, so the list order here must
            // match the order the view model indexes by.
            WeekDays(modifier = Modifier.fillMaxWidth(),
                list = uiPlanState.repeatDays,
                onDayClick = {
                    viewModel.toggleDaySelection(it)
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "choose_recurring_days"
                        )
                    )
                })

            // Without an explicit minimum, the start picker uses the helper's default, so only
            // today and later days can be chosen, and it has no maximum. The end picker is bounded
            // below by the stored start date and above by viewModel.maxEndDate. Both use the
            // same isTimeSet flag pattern as the time picker to tell a confirm from a cancel.
            StartDateAndEndDateSection(
                modifier = Modifier.padding(top = BeSpacing.spacing),
                startDate = uiPlanState.startDate,
                endDate = uiPlanState.endDate,
                onStartClick = {
                    var isTimeSet = false
                    createDatePickerDialog(context = currentContext,
                        initializationDate = uiPlanState.startDate,
                        maxDate = null,
                        onDateSetListener = OnDateSetListener { _, year, month, dayOfMonth ->
                            isTimeSet = true
                            // Only year, month and day are overwritten, so the stored millis keep
                            // the current hour, minute, second and millisecond of the moment the
                            // user confirms. For example, confirming at 14:05 stores the chosen
                            // day at 14:05 local time.
                            val newDate = Calendar.getInstance()
                            newDate.set(Calendar.YEAR, year)
                            // The picker's month is zero-based, matching Calendar.MONTH, so it is
                            // passed through unchanged.
                            newDate.set(Calendar.MONTH, month)
                            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            viewModel.updateStartDate(newDate.timeInMillis)
                            // The refresh runs after the date is stored, so it follows the new
                            // start date rather than the old one.
                            viewModel.refreshDisabledDays()
                            BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "confirm_start_date"
                                )
                            )
                        },
                        onDismissListener = {
                            if (!isTimeSet) BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "cancel_start_date"
                                )
                            )
                        }).show()
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "start_or_end_date"
                        )
                    )
                    BeAppTracking.trackEvent(
                        "component_view",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "start_date_picker"
                        )
                    )
                },
                onEndClick = {
                    var isTimeSet = false
                    createDatePickerDialog(currentContext,
                        initializationDate = uiPlanState.endDate,
                        minDate = uiPlanState.startDate,
                        viewModel.maxEndDate,
                        OnDateSetListener { _, year, month, dayOfMonth ->
                            isTimeSet = true
                            // This is built the same way as the start date, so it also carries the
                            // current time of day.
                            val newDate = Calendar.getInstance()
                            newDate.set(Calendar.YEAR, year)
                            newDate.set(Calendar.MONTH, month)
                            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            viewModel.updateEndDate(newDate.timeInMillis)
                            // The refresh comes after the end date is stored, mirroring the start
                            // date path.
                            viewModel.refreshDisabledDays()
                            BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "confirm_end_date"
                                )
                            )
                        },
                        onDismissListener = {
                            if (!isTimeSet) BeAppTracking.trackEvent(
                                "select",
                                ParamProvider.buildItemParams(
                                    "create_plan_home_screen",
                                    componentId = "cancel_end_date"
                                )
                            )
                        }).show()
                    BeAppTracking.trackEvent(
                        "select",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "start_or_end_date"
                        )
                    )
                    BeAppTracking.trackEvent(
                        "component_view",
                        ParamProvider.buildItemParams(
                            "create_plan_home_screen",
                            componentId = "end_date_picker"
                        )
                    )
                }
            )
        }

        // The test tag sits on the surrounding box, not on the button itself.
        Box(
            modifier = Modifier
                .testTag("btn_next")
                .fillMaxWidth()
                .background(BeColorScheme.surface)
                .padding(
                    horizontal = BeSpacing.horizontal,
                    vertical = BeSpacing.vertical,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The click only bumps the counter; validation and navigation happen in the
            // LaunchedEffect above.
            BeButton(
                uiState = buttonUiState, onClick = {
                    triggerValidationAndAction++
                }
            )
        }
    }
}

/**
 * The line is inset by the horizontal spacing on both sides, so it does not reach the screen
 * edges.
 */
@Composable
private fun Divider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = BeSpacing.horizontal, vertical = 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        BeDivider(
            uiState = DividerUiState(
                type = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL,
            )
        )
    }
}

/**
 * Both rows show their millis through formatMillis and hand the tap back to the caller, which
 * opens the picker.
 */
@Composable
private fun StartDateAndEndDateSection(
    modifier: Modifier,
    startDate: Long,
    endDate: Long,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
) {
    // On each row, clickable comes before background and padding, so the whole padded area
    // responds to taps.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Top item in block of 2
        Label(
            modifier = Modifier
                .testTag("btn_change_start_date")
                .fillMaxWidth()
                .clickable { onStartClick() }
                .background(BeColorScheme.surface)
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.start_date_title),
            infoText = formatMillis(startDate),
        )
        //Divider between top item and bottom item
        Divider()
        //Bottom item in block of 2
        Label(
            modifier = Modifier
                .testTag("btn_change_end_date")
                .fillMaxWidth()
                .clickable { onEndClick() }
                .background(BeColorScheme.surface)
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.end_date_title),
            infoText = formatMillis(endDate),
        )
    }
}

/**
 * The progress indicator is fixed at step 1, and the spacer leaves a gap before the location item.
 */
@Composable
private fun StepsComponent() {
    Box(
        modifier = Modifier
            .background(BeColorScheme.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        CreateDailyCommuteProgress(currentStep = 1)
    }

    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(BeSpacing.spacing)
    )
}

/**
 * A null time shows the placeholder string instead of a formatted hour and minute.
 */
@Composable
private fun TimeSection(
    modifier: Modifier,
    onClick: () -> Unit,
    time: Long?,
) {
    Column(
        modifier = modifier
            .background(BeColorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row's own modifier has no background; the column's surface background shows behind
        // it and the divider.
        Label(
            modifier = Modifier
                .testTag("btn_change_pick_up_time")
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            title = stringResource(R.string.time_picker_title),
            infoText = time?.formatHourMinute() ?: stringResource(R.string.time_picker_label),
            isTruncated = true,
            showRightArrow = true,
        )
        Divider()
    }
}

/**
 * The header label has empty info text and no arrow, because the chips below take the input.
 */
@Composable
private fun WeekDays(
    modifier: Modifier,
    list: List<WeekDay> = emptyList(),
    onDayClick: (Int) -> Unit,
) {
    Column(
        modifier = modifier.background(BeColorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Label(
            title = stringResource(R.string.recurring_days_title),
            infoText = "",
            isTruncated = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = BeSpacing.horizontal, vertical = BeSpacing.vertical),
            showRightArrow = false,
        )
        // The top padding is zero so the chips sit right under the header label.
        WeekDaysPicker(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = BeSpacing.horizontal,
                    end = BeSpacing.horizontal,
                    top = 0.dp,
                    bottom = BeSpacing.vertical,
                ),
            onDayClick = onDayClick,
            list = list
        )
    }
}

/**
 * Chips appear in list order, and a disabled or selected look comes from each WeekDay's own flags.
 */
@Composable
private fun WeekDaysPicker(
    modifier: Modifier,
    onDayClick: (Int) -> Unit,
    list: List<WeekDay> = emptyList(),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The callback receives the list index, while the test tag uses weekDay.id, so the two
        // identifiers can differ. A spacer follows every chip, including the last one.
        list.forEachIndexed { index, weekDay ->
            Chip(label = weekDay.label,
                selected = weekDay.isSelected,
                disabled = weekDay.disable,
                id = "btn_week_day_${weekDay.id}",
                onClick = { onDayClick(index) })
            Spacer(modifier = Modifier.width(BeSpacing.spacing))
        }
    }
}

/**
 * With no minDate argument, the minimum is one second before now, so today and later days are
 * selectable. The returned dialog is not shown yet, and the caller must call show().
 */
private fun createDatePickerDialog(
    context: Context,
    initializationDate: Long,
    minDate: Long = System.currentTimeMillis() - 1_000,
    maxDate: Long?,
    onDateSetListener: OnDateSetListener,
    onDismissListener: DialogInterface.OnDismissListener? = null,
): DatePickerDialog {
    // The initial year, month and day come from the given millis, and the month is zero-based as
    // the dialog constructor expects.
    val initializeCalendar = initializationDate.toCalendar()
    val year = initializeCalendar.get(Calendar.YEAR)
    val month = initializeCalendar.get(Calendar.MONTH)
    val dayOfMonth = initializeCalendar.get(Calendar.DAY_OF_MONTH)
    val datePickerDialog = DatePickerDialog(
        context,
        R.style.ThemeOverlay_DailyCommute_Dialog,
        onDateSetListener,
        year,
        month,
        dayOfMonth
    )
    // A minimum date is always set, either the caller's value or the default.
    datePickerDialog.datePicker.minDate = minDate
    // A maximum date is applied only when one is given, so a null leaves the picker open-ended.
    maxDate?.let { datePickerDialog.datePicker.maxDate = it }
    // When no listener is given, dismissals are not observed.
    onDismissListener?.let { datePickerDialog.setOnDismissListener(it) }
    return datePickerDialog
}

/**
 * Like the date helper, this returns the dialog without showing it.
 */
private fun createTimePickerDialog(
    context: Context,
    initializationTime: Long?,
    onTimeSetListener: OnTimeSetListener,
    onDismissListener: DialogInterface.OnDismissListener?,
): TimePickerDialog {
    // A null stored time falls back to the current hour and minute, so the clock opens on now.
    val (hour, minute) = initializationTime?.splitHoursMinutes() ?: currentHourMinute()
    // The last argument turns off the 24-hour view, so the picker shows a 12-hour clock.
    val timePickerDialog = TimePickerDialog(
        context, R.style.ThemeOverlay_DailyCommute_Dialog, onTimeSetListener, hour, minute, false
    )
    onDismissListener?.let { timePickerDialog.setOnDismissListener(it) }
    return timePickerDialog
}
