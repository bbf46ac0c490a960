/*
 * Compose screen for editing an existing commute plan: the pickup time, repeat days and start and
 * end dates shown come from EditPlanViewModel state, and each picker or toggle writes its result
 * straight back through the view model's setters. Two pieces of local state drive the footer. A
 * click counter re-keys a LaunchedEffect that runs validation, and an enable flag is set by the
 * edit handlers. A valid plan is handed to onConfirmCreate. An invalid one opens a BeDialog with
 * the validation message. Date changes always call refreshDisabledDays after storing the new date.
 */
package xyz.be.customer.dialycommute.ui

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Calendar
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.components.HeaderSection
import xyz.be.customer.dialycommute.ui.components.StartDateAndEndDateSection
import xyz.be.customer.dialycommute.ui.components.TimeSection
import xyz.be.customer.dialycommute.ui.components.WeekDays
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.customer.dialycommute.ui.vm.EditPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.ValidationPlan
import xyz.be.customer.dialycommute.utils.currentHourMinute
import xyz.be.customer.dialycommute.utils.splitHoursMinutes
import xyz.be.customer.dialycommute.utils.toCalendar
import xyz.be.customer.dialycommute.utils.toMillis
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
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun EditNewPlanScreen(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    editViewModel: EditPlanViewModel,
    onConfirmCreate: (timePickUp: Long?, startDate: Long, endDate: Long, repeatDays: List<WeekDay>) -> Unit,
    navigateUp: () -> Unit
) {
    // Lambdas below read uiState.value when they run, not at composition, so picker callbacks see
    // the latest collected state.
    val uiState = editViewModel.state.collectAsStateWithLifecycle()
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // A counter rather than a boolean, so every click changes the LaunchedEffect key (1, 2, 3...)
    // and reruns validation even when the previous result was the same.
    val confirmEditClickCount = remember { mutableStateOf(0) }
    // Starts false, so the confirm button is shown disabled until one of the edit handlers sets
    // it.
    val enableButton = remember { mutableStateOf(false) }

    // Both branches build the same button and differ only in DEFAULT versus DISABLE state.
    val confirmButtonUiState = if (enableButton.value) {
        ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.PRIMARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DEFAULT,
            size = ButtonSize.MEDIUM,
            label = stringResource(id = R.string.button_confirm_edit)
        )
    } else {
        ButtonUiState(
            category = ButtonCategory.LABEL,
            type = ButtonType.PRIMARY,
            widthType = ButtonWidthType.FULL,
            state = ButtonState.DISABLE,
            size = ButtonSize.MEDIUM,
            label = stringResource(id = R.string.button_confirm_edit)
        )
    }

    // Runs on every confirm click; the initial value 0 means nothing was clicked yet
    LaunchedEffect(confirmEditClickCount.value) {
        if (confirmEditClickCount.value > 0) {
            // validate yields either Invalid, which carries a message for the dialog subtitle, or
            // Valid, and nothing is sent upstream on Invalid.
            when (val result = editViewModel.validate(context)) {
                is ValidationPlan.Invalid -> {
                    BeDialog.create()
                        .setUiState(
                            DialogUiState(
                                category = DialogCategory.TEXT,
                                type = DialogType.TITLE_ACTION,
                                title = context.getString(R.string.error_popup_create_title),
                                subtitle = result.message,
                                primaryButtonLabel = context.getString(R.string.button_got_it_popup)
                            )
                        )
                        .setOnPrimaryButtonClick {
                            it.dismissAllowingStateLoss()
                        }
                        .show(fragmentManager, "BeDialog")
                }
                is ValidationPlan.Valid -> {
                    val startDate = uiState.value.startDate
                    val endDate = uiState.value.endDate
                    // A missing pickup time is sent as 0L, so this path never passes null to
                    // onConfirmCreate even though its parameter allows it.
                    val timePickUp = uiState.value.timePickup ?: 0L
                    onConfirmCreate(
                        timePickUp,
                        startDate,
                        endDate,
                        uiState.value.repeatDays
                    )
                }
            }
        }
    }

    // The empty clickable with a null indication consumes taps on the screen background without
    // showing a ripple.
    Column(
        modifier = modifier
            .background(color = BeColorScheme.screenBackground)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                }
            )
    ) {
        // weight(1f) lets the form take the remaining height so the footer Box stays pinned at the
        // bottom.
        Column(modifier = Modifier.weight(1f)) {
            HeaderSection(
                modifier = Modifier.fillMaxWidth(),
                titleRes = R.string.edit_plan_title,
                navigateUp = navigateUp
            )
            TimeSection(
                modifier = Modifier.padding(top = BeSpacing.sectionSpacing),
                onOpenTimePicker = {
                    buildTimePickerDialog(
                        context = context,
                        initializationTime = uiState.value.timePickup
                    ) { _, hour, minute ->
                        val resultTimePickUp = (hour to minute).toMillis()
                        // The chosen hour and minute are converted to millis by toMillis before
                        // being stored.
                        editViewModel.setTimePickup(resultTimePickUp)
                        // The button is enabled when the state held no pickup time, or when the
                        // picked millis differ from the value read from uiState right after
                        // setTimePickup.
                        enableButton.value = uiState.value.timePickup == null ||
                                resultTimePickUp != uiState.value.timePickup
                    }.apply { show() }
                },
                time = uiState.value.timePickup
            )
            // Any toggle enables the button, even one that restores the original set of days.
            WeekDays(
                modifier = Modifier.fillMaxWidth(),
                list = uiState.value.repeatDays,
                onPickWeekDay = { day ->
                    editViewModel.toggleRepeatDay(day)
                    enableButton.value = true
                }
            )

            // In both date listeners, Calendar.getInstance keeps the current time of day and only
            // year, month and day are replaced, so the stored millis carry the moment the date was
            // picked. The month from the dialog is zero-based, like Calendar.MONTH, so it is set
            // unchanged.
            StartDateAndEndDateSection(
                modifier = Modifier.padding(top = BeSpacing.sectionSpacing),
                startDate = uiState.value.startDate,
                endDate = uiState.value.endDate,
                // start date picker
                onSelectedStartDate = {
                    buildDatePickerDialog(
                        context = context,
                        initializationDate = uiState.value.startDate,
                        maxDate = null,
                        onDateSetListener = { _, year, month, dayOfMonth ->
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.YEAR, year)
                            calendar.set(Calendar.MONTH, month)
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            editViewModel.setStartDate(calendar.timeInMillis)
                            editViewModel.refreshDisabledDays()
                            enableButton.value = calendar.timeInMillis != uiState.value.startDate
                        }
                    ).apply {
                        show()
                    }

                },

                // end date picker
                onSelectedEndDate = {
                    buildDatePickerDialog(
                        context = context,
                        initializationDate = uiState.value.endDate,
                        minDate = uiState.value.startDate,
                        maxDate = editViewModel.maxEndDate,
                        onDateSetListener = { _, year, month, dayOfMonth ->
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.YEAR, year)
                            calendar.set(Calendar.MONTH, month)
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            editViewModel.setEndDate(calendar.timeInMillis)
                            editViewModel.refreshDisabledDays()
                            enableButton.value = calendar.timeInMillis != uiState.value.endDate
                        }
                    ).apply {
                        show()
                    }
                }
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorScheme.footerBackground)
                .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.verticalPadding)
        ) {
            // The click only bumps the counter, and all validation and navigation happen in the
            // LaunchedEffect above.
            BeButton(
                uiState = confirmButtonUiState,
                onClick = { confirmEditClickCount.value++ }
            )
        }
    }
}

/**
 * Splits the initial millis into year, month and day through toCalendar and opens a themed
 * DatePickerDialog there, then applies the bounds. With the default minDate of one second before
 * the call, the earliest selectable day is today, which is why the start picker blocks past dates.
 * The end picker instead passes the current start date as its lower bound.
 */
private fun buildDatePickerDialog(
    context: Context,
    initializationDate: Long,
    minDate: Long = System.currentTimeMillis() - 1000,
    maxDate: Long?,
    onDateSetListener: OnDateSetListener
): DatePickerDialog {
    val calendar = initializationDate.toCalendar()
    val initializationYear = calendar.get(Calendar.YEAR)
    val initializationMonth = calendar.get(Calendar.MONTH)
    val initializationDateOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    return DatePickerDialog(
        context,
        R.style.ThemeOverlay_DailyCommute_Dialog,
        onDateSetListener,
        initializationYear,
        initializationMonth,
        initializationDateOfMonth,
    ).apply {
        datePicker.minDate = minDate
        // A null maxDate leaves the platform's upper limit in place. The start picker uses this,
        // while the end picker is capped at maxEndDate.
        if (maxDate != null) {
            datePicker.maxDate = maxDate
        }
    }
}

/**
 * Opens a TimePickerDialog at the stored pickup time split into hour and minute, or at the current
 * hour and minute when none is stored. The dialog shows 12-hour AM/PM, but the listener still
 * receives an hour of day from 0 to 23, which the caller turns into millis.
 */
private fun buildTimePickerDialog(
    context: Context,
    initializationTime: Long?,
    onTimeSetListener: OnTimeSetListener
): TimePickerDialog {
    val initializationDate = if (initializationTime != null) {
        initializationTime.splitHoursMinutes()
    } else {
        currentHourMinute()
    }
    return TimePickerDialog(
        context,
        R.style.ThemeOverlay_DailyCommute_Dialog,
        onTimeSetListener,
        initializationDate.first,
        initializationDate.second,
        //true: display time by 24 hour //false: display time by am/pm
        false,
    )
}
