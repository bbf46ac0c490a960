/*
 * Shows a panel for picking when a ride should be scheduled. The earliest and latest allowed times
 * are worked out once from the settings, and a saved schedule is used as the start value only if
 * it falls inside that range. The picker writes each selection into a single millisecond state.
 * That state drives the "selected time" caption and is read again, and cut to seconds, when
 * Confirm is pressed. A Cancel button appears only when a schedule is already saved.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.date_time_picker.BeDateTimePicker
import xyz.be.new_core_ui.components.date_time_picker.DateTimePickerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareScheduleSettingInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Draws the scheduling panel from scheduleSettingInfo. onScheduleConfirmClick gets the chosen time
 * in epoch seconds. onScheduleCancelClick and onIntroductionClick are passed straight to their
 * buttons.
 */
@Composable
fun FareScheduleSettingContent(
    scheduleSettingInfo: FareScheduleSettingInfo,
    onScheduleConfirmClick: (Long) -> Unit,
    onScheduleCancelClick: () -> Unit,
    onIntroductionClick: () -> Unit,
) {
    // A value of zero counts as "no saved schedule", and only that case hides the Cancel button
    // below.
    val hasScheduleTime = scheduleSettingInfo.scheduleTimeSec != 0L
    // remember has no keys, so this bound is fixed at first composition. It is not updated as time
    // passes or if scheduleSettingInfo changes later. For example, 10:15 plus 30 minutes gives
    // 10:45.
    val minMillis = remember {
        Calendar.getInstance()
            .apply { add(Calendar.MINUTE, scheduleSettingInfo.minScheduleTimeAfterMin) }
            .timeInMillis
    }
    // The bound is the end of the day N days from now. Only the hour and minute are set, so the
    // current seconds and milliseconds carry over. For example, at 10:15:20 with N = 2, the bound
    // is 23:59:20 two days later.
    val maxMillis = remember {
        Calendar.getInstance()
            .apply {
                add(Calendar.DAY_OF_MONTH, scheduleSettingInfo.maxScheduleTimeAfterDay)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
            }
            .timeInMillis
    }

    // Falls back to the earliest allowed time when the saved schedule is outside the allowed range
    val initMillis = remember {
        // Seconds are turned into milliseconds both for the range check and for the result. An
        // unset value of 0 becomes 0 ms, which is below minMillis, so the earliest allowed time is
        // used.
        scheduleSettingInfo.scheduleTimeSec.takeIf { it.times(1000) in minMillis..maxMillis }?.times(1000)
            ?: minMillis
    }
    // Holds the latest picker selection. The picker itself is only ever given initMillis as its
    // start value.
    var millis by remember { mutableStateOf(initMillis) }

    // derivedStateOf reruns only when millis changes. The clock reading inside it is not tracked,
    // so the "today" decision is not refreshed if midnight passes without a new selection.
    val timeStr by remember {
        derivedStateOf {
            val nowCalendar = Calendar.getInstance()
                .apply { timeInMillis = System.currentTimeMillis() }

            val selectedCalendar = Calendar.getInstance()
                .apply { timeInMillis = millis }

            // Day, month and year are compared in the device's default time zone. When all three
            // match, the short time plus todayLabel is shown, for example "14:30, " followed by
            // the label.
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) == selectedCalendar.get(Calendar.DAY_OF_MONTH)
                && nowCalendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH)
                && nowCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)
            ) {
                "${millis.formatTime("HH:mm")}, ${scheduleSettingInfo.todayLabel}"
            } else {
                // Any other day shows the full date, for example "14:30, 07/03/2025".
                millis.formatTime("HH:mm, dd/MM/yyyy")
            }
        }
    }

    // The whole panel gets a no-op debounced click handler, so taps on its background are handled
    // here with no action.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.background)
            .clickableDebounce({}),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The step is scheduleTimeStepMin and the bounds are those computed above. Each change is
        // written to millis, which updates the caption and the value sent on confirm.
        BeDateTimePicker(
            uiState = DateTimePickerUiState(
                startTime = minMillis,
                endTime = maxMillis,
                initTime = initMillis,
                timeStepMinutes = scheduleSettingInfo.scheduleTimeStepMin,
                true,
            ),
            onSelected = { millis = it }
        )

        // Two spans of the same size and weight, separated by a space. The static label uses the
        // primary colour and the derived time string uses the secondary colour.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = BeColorUsage.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = BeTypography.fontFamily,
                    )
                ) {
                    append(scheduleSettingInfo.selectedTimeLabel)
                }

                append(" ")

                withStyle(
                    SpanStyle(
                        color = BeColorUsage.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = BeTypography.fontFamily,
                    )
                ) {
                    append(timeStr)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            textAlign = TextAlign.Center,
        )

        // This 8 dp band separates the picker area from the information rows. It is thicker than
        // the 1 dp divider further down.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(color = BeColorScheme.divider)
        )

        // The first information row: an icon next to title1 and subtitle1. The text column takes
        // all remaining width.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 16.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_misc_lightning24_on),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconColor,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = scheduleSettingInfo.title1,
                    color = BeColorUsage.textPrimary,
                    modifier = Modifier.fillMaxWidth(),
                    style = BeTypography.titleStyle,
                )

                Text(
                    text = scheduleSettingInfo.subtitle1,
                    color = BeColorUsage.subtitleColor,
                    modifier = Modifier.fillMaxWidth(),
                    style = BeTypography.subtitleStyle,
                )
            }
        }

        // The second information row has the same layout, but with no top padding because the row
        // above already adds 16 dp at its bottom.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 28.dp, end = 28.dp, bottom = 16.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_foodopening_times24),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconColor,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = scheduleSettingInfo.title2,
                    color = BeColorUsage.textPrimary,
                    modifier = Modifier.fillMaxWidth(),
                    style = BeTypography.titleStyle,
                )

                Text(
                    text = scheduleSettingInfo.subtitle2,
                    color = BeColorUsage.subtitleColor,
                    modifier = Modifier.fillMaxWidth(),
                    style = BeTypography.subtitleStyle,
                )
            }
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = BeColorScheme.divider)
        )

        // The whole row is the tap target for onIntroductionClick, not just the text or the icon.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp, horizontal = 16.dp)
                .clickableDebounce(onIntroductionClick),
        ) {
            // The text is kept to one line and raised by 1 dp to line up with the 16 dp info icon.
            Text(
                text = scheduleSettingInfo.textInfo,
                style = BeTypography.labelStyle,
                color = BeColorUsage.textTertiary,
                modifier = Modifier.offset(y = (-1).dp),
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_userinterface_info_alt24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.infoIconColor,
            )

        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
        ) {
            // Both buttons use weight 1, so they share the width equally when both are shown. When
            // there is no saved schedule, Confirm takes the full row.
            if (hasScheduleTime) {
                Box(modifier = Modifier.weight(1f)) {
                    BeButton(
                        uiState = ButtonUiState(
                            type = ButtonType.SECONDARY,
                            label = scheduleSettingInfo.cancelLabel,
                            widthType = ButtonWidthType.FULL,
                            enableDebounceClick = true,
                        ),
                        onClick = onScheduleCancelClick,
                    )
                }
            }

            Box(modifier = Modifier.weight(1f)) {
                // The selected time is reported in seconds
                val millisCallback = remember(onScheduleConfirmClick) {
                    { onScheduleConfirmClick(millis/1000) }
                }
                BeButton(
                    uiState = ButtonUiState(
                        label = scheduleSettingInfo.confirmLabel,
                        widthType = ButtonWidthType.FULL,
                        type = ButtonType.PRIMARY,
                        enableDebounceClick = true,
                    ),
                    onClick = millisCallback,
                )
            }
        }
    }
}

/**
 * A new SimpleDateFormat is built on every call, using the default locale and time zone. Any
 * exception, such as an invalid pattern, gives an empty string instead of a crash.
 */
private fun Long.formatTime(pattern: String): String {
    return try {
        val date = Date(this)
        val sdf = SimpleDateFormat(pattern)
        sdf.format(date)
    } catch (e: Exception) {
        ""
    }
}
