/*
 * Renders a two-column wheel picker, with time of day on the left and calendar day on the right,
 * and reports the chosen moment as epoch millis. The optional bounds become a list of midnight
 * calendars and a list of minute-of-day slots, which drive two LazyListStates whose centered row
 * is measured from layout. A shared timeIndex holds the last allowed time slot. Effects keyed on
 * the centered day and time clamp timeIndex into that day's allowed range and recenter the time
 * column. A selection is reported only after both lists stop scrolling, and the reported value is
 * clamped to the bounds again.
 */
package xyz.be.new_core_ui.components.date_time_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.yield
import kotlinx.coroutines.launch
import kotlin.math.abs

private val pickerHeight = 232.dp
/**
 * Height of the highlight band drawn behind the centered row. It is a little shorter than a row:
 * 38 dp against 46.4 dp.
 */
private val selectionHeight = 38.dp
/**
 * Five rows share the picker height, so each row is 232 / 5 = 46.4 dp. The lists pad (232 − 46.4)
 * / 2 = 92.8 dp at top and bottom so the first and last items can reach the middle.
 */
private val itemHeight = pickerHeight / 5

/**
 * Drop the time‐of‐day fields, leaving you with YYYY-MM-DD 00:00.
 */
private fun Calendar.toMidnightLocal() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Calculates the ceiling of an integer division.
 *
 * @param a The numerator.
 * @param b The denominator.
 * @return The result of a/b, rounded up.
 * @example
 * ```
 * val value = ceilDiv(7, 3) // value is 3
 * ```
 */
private fun ceilDiv(a: Int, b: Int) = (a + b - 1) / b

/**
 * Scrolls the list so that the item at the given [index] is centered in the viewport.
 */
private suspend fun LazyListState.centerOnIndex(index: Int) {
    // scrollToItem leaves the item at the top of the viewport. The yield suspends once so that the
    // layoutInfo read below can reflect the jump before the centering offset is measured.
    scrollToItem(index)
    yield()
    val layout = layoutInfo
    // If the item is not among the visible items, no correction is made and the item stays where
    // scrollToItem put it.
    val target = layout.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    val viewportCenter = (layout.viewportStartOffset + layout.viewportEndOffset) / 2
    // Signed distance from the item's middle to the viewport's middle. For example, offset 92,
    // size 46 and viewport 0..232 give 115 − 116 = −1, so the list scrolls one pixel toward the
    // start.
    val correction = (target.offset + target.size / 2) - viewportCenter
    if (correction == 0) return
    scrollBy(correction.toFloat())
}

/** Animated variant of [centerOnIndex]. */
internal suspend fun LazyListState.centerOnIndexAnimated(index: Int) {
    // Same measurement as centerOnIndex, but both the jump and the correction animate. The call
    // therefore suspends until both animations end, or until another scroll on this state cancels
    // them.
    animateScrollToItem(index)
    yield()
    val layout = layoutInfo
    val target = layout.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    val viewportCenter = (layout.viewportStartOffset + layout.viewportEndOffset) / 2
    val correction = (target.offset + target.size / 2) - viewportCenter
    if (correction == 0) return
    animateScrollBy(correction.toFloat())
}

/**
 * Clamps [value] to be within the given [range].
 * - If [range] is empty, returns [value]
 * - Otherwise returns value.coerceIn(range)
 *
 * @param range the inclusive range [v, w] to constrain to
 * @param value the proposed index
 */
private fun clampIndex(range: IntRange, value: Int): Int =
    if (range.isEmpty()) value else value.coerceIn(range)

/**
 * @param dayMs timestamp for the date (its time of day is replaced)
 * @param minutes number of minutes from 00:00 (e.g. 19:00 == 1140)
 * @return epoch millis for [dayMs] at hour=minutes/60, minute=minutes%60
 */
internal fun withMinutes(dayMs: Long, minutes: Int): Long = Calendar.getInstance().apply {
    // Calendar.getInstance uses the default time zone, so hour and minute are local wall-clock
    // values. For example, 1140 minutes sets hour 19 and minute 0, and the date part of dayMs is
    // kept.
    timeInMillis = dayMs
    set(Calendar.HOUR_OF_DAY, minutes / 60)
    set(Calendar.MINUTE, minutes % 60)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * Returns [start •midnight] … [end •midnight] as a list of midnight‐at calendars.
 * @param start the lower bound (inclusive)
 * @param end   the upper bound (inclusive)
 */
private fun listDaysBetween(start: Calendar, end: Calendar): List<Calendar> {
    val out = mutableListOf<Calendar>()
    // Both ends are cloned before truncation, so the callers' calendars are left unchanged. If
    // start falls on a later date than end, the loop never runs and the list is empty.
    val day = (start.clone() as Calendar).apply { toMidnightLocal() }
    val last = (end.clone() as Calendar).apply { toMidnightLocal() }
    // The last date is inclusive, so a start and end on the same date yield exactly one entry.
    while (!day.after(last)) {
        // Each entry is a clone because day keeps being mutated after it is added.
        out += day.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, 1)
    }
    return out
}

/**
 * Converts epoch millis → a Calendar set to that day’s midnight.
 * @param millis Unix time to convert
 */
private fun millisToMidnightCal(millis: Long): Calendar =
    Calendar.getInstance().apply { timeInMillis = millis; toMidnightLocal() }

/**
 * Search outward from [startIdx] to find the first valid allowed-range
 * @param startIdx  the index to start searching at
 * @param daysRange the IntRange of days-list (e.g. 0..labels.lastIndex)
 * @param allowedOf given a day-index, returns the IntRange of allowed time-indices
 */
private fun findNearestIndex(
    startIdx: Int,
    daysRange: IntRange,
    allowedOf: (Int) -> IntRange
): Int? {
    // The start index is checked first, then one step below and one step above in turn, so the
    // lower index wins at equal distance. From 5 the order is 5, 4, 6, 3, 7. Indices outside
    // daysRange are skipped, and null means no day allows any time.
    if (daysRange.isEmpty()) return null
    if (!allowedOf(startIdx).isEmpty()) return startIdx
    var below = startIdx - 1
    var above = startIdx + 1
    while (below >= daysRange.first || above <= daysRange.last) {
        if (below >= daysRange.first && !allowedOf(below).isEmpty()) return below
        if (above <= daysRange.last && !allowedOf(above).isEmpty()) return above
        below--; above++
    }
    return null
}

/**
 * Derives the zero-based “center” item index by measuring which item
 * is closest to the physical center of the viewport.
 */
@Composable
private fun LazyListState.rememberCenteredItemIndex(): State<Int> = remember(this) {
    // derivedStateOf re-reads layoutInfo on every scroll frame but only notifies readers when the
    // nearest index actually changes.
    derivedStateOf {
        val info = layoutInfo
        val viewportCenter = (info.viewportStartOffset + info.viewportEndOffset) / 2
        // Falls back to firstVisibleItemIndex when no items are visible.
        var closestIdx = firstVisibleItemIndex
        var bestDistance = Int.MAX_VALUE
        for (item in info.visibleItemsInfo) {
            val itemCenter = item.offset + item.size / 2
            val d = abs(itemCenter - viewportCenter)
            // The strict comparison keeps the earlier item when two items are equally close to the
            // middle.
            if (d < bestDistance) {
                bestDistance = d
                closestIdx = item.index
            }
        }
        closestIdx
    }
}

/**
 * Snap fling that keeps snapping semantics but reduces the initial velocity so momentum is weaker.
 *
 * @param scale 0..1 scaling factor for the computed fling (smaller =less travel).
 */
@Composable
private fun rememberScaledSnapFling(
    state: LazyListState,
    scale: Float = 1f
): FlingBehavior {
    // The delegate still snaps to item boundaries; only the velocity handed to it is scaled. For
    // example, 2000 px/s with scale 0.4 becomes 800 px/s, so a fling passes fewer rows before it
    // snaps.
    val delegate = rememberSnapFlingBehavior(state)
    return remember(state, scale) {
        object : FlingBehavior {
            override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
                // Scale the velocity before delegating -> reduced momentum but controlled deceleration
                return with(delegate) {
                    performFling(initialVelocity * scale)
                }
            }
        }
    }
}

/**
 * Whether this calendar falls on the same year, month and day of month as [current].
 *
 * @param current the Calendar to compare against
 */
private fun Calendar.isSameDay(current: Calendar): Boolean =
    get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)

/**
 * A single cell in the day-of-month column.
 *
 * @param text      the formatted date to display
 * @param itemHeight  fixed height of this cell
 * @param isSelected whether this row is the currently highlighted one
 * @param selectedColor the color to show when [isSelected] is true
 * @param unselectedColor the color to show when [isSelected] is false
 * @param onClick   callback fired when the cell is tapped
 */
@Composable
private fun DayCell(
    text: String,
    itemHeight: Dp,
    isSelected: Boolean,
    selectedColor: Color,
    unselectedColor: Color,
    onClick: () -> Unit
) {
    // Selection only changes color and text weight.
    val color = if (isSelected) selectedColor else unselectedColor
    val style = if (isSelected) BeTypography.emphasizedBody else BeTypography.body

    // indication = null removes the press ripple. The interaction source is remembered so it
    // survives recomposition.
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = color, style = style)
    }
}

/**
 * A single cell in the time-of-day column.
 *
 * @param minutesOfDay minutes since midnight(0—1440)
 * @param itemHeight    fixed height of this cell
 * @param isSelected    whether this row is the currently highlighted one
 * @param selectedColor the color to show when [isSelected] is true
 * @param unselectedColor the color to show when [isSelected] is false
 * @param onClick       callback fired when the cell is tapped
 */
@Composable
private fun TimeCell(
    minutesOfDay: Int,
    itemHeight: Dp,
    isSelected: Boolean,
    selectedColor: Color,
    unselectedColor: Color,
    onClick: () -> Unit
) {
    val hour = minutesOfDay / 60
    val min = minutesOfDay % 60
    // Zero-padded hour and minute, so 545 minutes gives 09:05. String.format uses the default
    // locale here.
    val text = String.format("%02d:%02d", hour, min)
    val selected = if (isSelected) selectedColor else unselectedColor
    val style = if (isSelected) BeTypography.emphasizedBody else BeTypography.body

    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = selected,
            style = style,
        )
    }
}

/**
 * Calculates the allowed range of time indices for a given day.
 *
 * @param days The list of all available days.
 * @param minutesPerDay Total number of time entries per day.
 * @param min Minimum allowed time bound.
 * @param max Maximum allowed time bound.
 * @param stepMin The time step in minutes.
 * @param dayIndex The index of the current day.
 * @return An IntRange of valid time indices.
 */
internal fun allowedRange(
    days: List<Calendar>,
    minutesPerDay: Int,
    min: Calendar?,
    max: Calendar?,
    stepMin: Int,
    dayIndex: Int,
): IntRange {
    // A day index outside the list allows every slot.
    if (dayIndex !in days.indices) return 0..(minutesPerDay - 1)
    val day = days[dayIndex]

    var start = 0
    var end = minutesPerDay - 1

    // Only the bound's own date narrows the range; every other day allows all slots. The bound's
    // seconds are ignored.
    if (min != null && day.isSameDay(min)) {
        val minutes = min.get(Calendar.HOUR_OF_DAY) * 60 + min.get(Calendar.MINUTE)
        // The lower bound rounds up, so the first slot is not before min. With a 15-minute step,
        // 09:10 is 550 minutes, and ceilDiv gives slot 37, which is 09:15.
        start = ceilDiv(minutes, stepMin)
    }
    if (max != null && day.isSameDay(max)) {
        val minutes = max.get(Calendar.HOUR_OF_DAY) * 60 + max.get(Calendar.MINUTE)
        // The upper bound rounds down. With a 15-minute step, 17:50 is 1070 minutes, and 1070 / 15
        // = 71, which is 17:45.
        end = maxOf(0, minutes / stepMin)
    }
    // When start passes end, the day has no selectable time. For example, a min of 23:50 with a
    // 15-minute step gives start 96, past end 95.
    if (start > end) return IntRange.EMPTY
    return start..end
}

/**
 * A modular date-time picker widget for a specific time and date.
 * @see DateTimePickerUiState
 */
@Composable
fun BeDateTimePicker(
    uiState: DateTimePickerUiState,
    onSelected: ((Long) -> Unit)? = null,
) {
    // Get the context for the current Composable.
    val context = LocalContext.current
    // Get a coroutineScope for launching animations or scrolls.
    val coroutineScope = rememberCoroutineScope()
    // Get a date formatter for the current Composable.
    val dateFormatter = remember { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()) }
    // Get the current date.
    val today = remember { Calendar.getInstance().apply { toMidnightLocal() } }

    // If the start time is after the end time, swap the start and end times.
    val (minTime, maxTime) = remember(uiState.startTime, uiState.endTime) {
        // Orders the two bounds so that minTime is never after maxTime. When either bound is null,
        // both pass through unchanged.
        val raw = uiState.startTime to uiState.endTime
        if (raw.first != null && raw.second != null && raw.second!! < raw.first!!) {
            raw.second to raw.first
        } else {
            raw.first to raw.second
        }
    }

    // Get the first and last calendar days.
    val (firstCal, lastCal) = remember(uiState.startTime, uiState.endTime) {
        // Both bounds give their own dates. A single bound gives a 30-day window that starts or
        // ends on it. No bounds give today plus the next 29 days.
        val todayCal = today.clone() as Calendar
        val min = minTime?.let { millisToMidnightCal(it) }
        val max = maxTime?.let { millisToMidnightCal(it) }
        when {
            min != null && max != null ->
                if (max.before(min)) max to min else min to max

            // For example, a min on the 1st gives the 1st through the 30th, counting inclusively.
            min != null -> min to (min.clone() as Calendar).apply { add(Calendar.DATE, 29) }
            max != null -> (max.clone() as Calendar).apply { add(Calendar.DATE, -29) } to max
            else -> // fall back to today..today+29
                todayCal to (todayCal.clone() as Calendar).apply { add(Calendar.DATE, 29) }
        }
    }
    // Generate the list of days.
    val days = remember(firstCal, lastCal) { listDaysBetween(firstCal, lastCal) }
    // Midnight timestamps of the listed days.
    val dayMillis = remember(days) { days.map { it.timeInMillis } }
    // today is remembered once, so the word replaces the date that was current when the picker
    // first composed.
    val dayLabels = remember(days, uiState.showTodayAsWord) {
        days.map { day ->
            if (uiState.showTodayAsWord && day.isSameDay(today)) context.getString(R.string.today)
            else dateFormatter.format(day.time)
        }
    }

    // Generate the list of time increments.
    val increments = remember(uiState.timeStepMinutes) { uiState.timeStepMinutes.coerceAtLeast(1) }
    // This is integer division, so a step that does not divide 1440 drops the remainder. A
    // 25-minute step gives 57 slots, the last at 23:20.
    val minutesPerDay = remember(increments) { (24 * 60) / increments }
    val allMinutes = remember(increments) { (0 until minutesPerDay).map { it * increments } }

    // Get the min and max Calendar instances for comparisons.
    val minCal = remember(minTime) { minTime?.let { Calendar.getInstance().also { c -> c.timeInMillis = it } } }
    val maxCal = remember(maxTime) { maxTime?.let { Calendar.getInstance().also { c -> c.timeInMillis = it } } }

    // Compute the index for the initial day.
    val initDayIndex = remember(days, uiState.initTime) {
        // Convert the initial time into a Calendar instance.
        val initCal = uiState.initTime?.let { millisToMidnightCal(it) }
        // An init date inside the window maps to its own row, and one after the last day maps to
        // the last row. Anything else, including a date before the window or a null init, maps to
        // row 0.
        if (initCal != null) {
            val found = days.indexOfFirst { it.isSameDay(initCal) }
            if (found >= 0) {
                found
            } else if (days.isNotEmpty() && !initCal.before(firstCal) && initCal.after(lastCal)) {
                // init lies after the window: clamp to the last day
                days.lastIndex
            } else {
                0
            }
        } else 0
    }
    // Compute the time index for the initial time by converting it to minutes since midnight,
    // then rounding to the nearest time step.
    val initTimeIndex = remember(uiState.initTime, increments) {
        // A null init uses the current time of day. The result rounds to the nearest step: 10:08
        // with a 15-minute step is (608 + 7) / 15 = 41, i.e. 10:15. The coercion keeps 23:55 at
        // slot 95 instead of 96.
        val c = Calendar.getInstance().apply { timeInMillis = uiState.initTime ?: System.currentTimeMillis() }
        val minsOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        ((minsOfDay + increments / 2) / increments).coerceIn(0, minutesPerDay - 1)
    }

    // Clamp initTimeIndex into the allowedRange for initial day
    val allowedForInit = remember(initDayIndex, uiState.startTime, uiState.endTime, increments) {
        // Pulls an initial time on a bound's date into that day's allowed slots. On an empty
        // range, clampIndex leaves the index unchanged.
        allowedRange(days, minutesPerDay, minCal, maxCal, increments, initDayIndex)
    }
    val initTimeClamped = clampIndex(allowedForInit, initTimeIndex)

    // Get the list states.
    val dayState = rememberLazyListState(initDayIndex)
    val timeState = rememberLazyListState(initTimeClamped)
    // timeIndex is the last time slot accepted as allowed. It stays put while the time column
    // passes over disallowed slots, and it is the value clamped when the day changes.
    val timeIndex = remember { mutableStateOf(initTimeClamped) }

    // Center both columns on the initial selection.
    LaunchedEffect(initDayIndex, initTimeClamped) {
        // The initial indices place items at the top of each list. These calls add the offset that
        // brings them to the middle row.
        dayState.centerOnIndex(initDayIndex)
        timeState.centerOnIndex(initTimeClamped)
    }

    // Snap flings configured for weaker momentum.
    val dayFling = rememberScaledSnapFling(dayState, 0.4f)
    val timeFling = rememberScaledSnapFling(timeState, 0.4f)

    // Figure out what is centered.
    val centerDayIndex by dayState.rememberCenteredItemIndex()
    val centerTimeIndex by timeState.rememberCenteredItemIndex()

    // Get the allowed range of time increments.
    val allowedForCenter by remember(centerDayIndex, minCal, maxCal, increments) {
        // Recomputed whenever a different day reaches the middle.
        derivedStateOf { allowedRange(days, minutesPerDay, minCal, maxCal, increments, centerDayIndex) }
    }

    // When the day changes, clamp the time, or move to the nearest day that allows any time.
    LaunchedEffect(centerDayIndex, allowedForCenter) {
        // Keep the previously picked time if still allowed, else clamp it.
        if (!allowedForCenter.isEmpty()) {
            // Recentering the time column also pulls it back when the user left it on a slot that
            // the new day forbids.
            val currentTimeIndex = timeIndex.value
            val newIdx = if (currentTimeIndex in allowedForCenter) {
                currentTimeIndex
            } else {
                clampIndex(allowedForCenter, currentTimeIndex)
            }
            // Set the center to that idx.
            timeIndex.value = newIdx
            timeState.centerOnIndex(newIdx)
            return@LaunchedEffect
        }
        // When the centered day has no allowed slot, the day column moves to the nearest day that
        // has one. The kept time is then clamped into that day's range.
        val targetDay = findNearestIndex(centerDayIndex, days.indices) { day ->
            allowedRange(days, minutesPerDay, minCal, maxCal, increments, day)
        } ?: return@LaunchedEffect
        // When no such day exists, or the nearest one is the centered day itself, nothing moves.
        if (targetDay == centerDayIndex) return@LaunchedEffect
        dayState.centerOnIndex(targetDay)
        val newIdx = clampIndex(
            allowedRange(days, minutesPerDay, minCal, maxCal, increments, targetDay),
            timeIndex.value
        )
        timeIndex.value = newIdx
        timeState.centerOnIndex(newIdx)
    }

    // Take over the centered time when it is allowed.
    LaunchedEffect(centerTimeIndex, allowedForCenter) {
        // Slots outside the allowed range are not taken over. timeIndex keeps the last allowed
        // value, and the day-change effect can restore it.
        if (centerTimeIndex in allowedForCenter) {
            timeIndex.value = centerTimeIndex
        }
    }

    // Report the selection once both columns have stopped scrolling.
    val currentOnSelected by rememberUpdatedState(onSelected)
    LaunchedEffect(dayState, timeState, minTime, maxTime, dayMillis, allMinutes, minutesPerDay) {
        // Reading the delegated centered indices inside snapshotFlow makes each change in them
        // emit a new pair.
        val indicesFlow = snapshotFlow { centerDayIndex to centerTimeIndex }.distinctUntilChanged()
        val scrollingFlow = snapshotFlow {
            dayState.isScrollInProgress || timeState.isScrollInProgress
        }.distinctUntilChanged()
        // A pair passes only while neither list scrolls. The later distinctUntilChanged stops a
        // repeat report when a scroll starts and ends on the same rows.
        combine(indicesFlow, scrollingFlow) { indices, scrolling -> indices to scrolling }
            .filter { (_, scrolling) -> !scrolling }
            .map { (indices, _) -> indices }
            .distinctUntilChanged()
            .collect { (dayIdx, timeIdx) ->
                val dayMs = dayMillis.getOrNull(dayIdx) ?: return@collect
                // The slot comes from the centered row even when that slot is outside the allowed
                // range. The clamp below then pulls such a result back to the bound.
                val minutes = allMinutes.getOrNull(timeIdx.coerceIn(0, minutesPerDay - 1)) ?: return@collect
                var selectedMillis = withMinutes(dayMs, minutes)
                // For example, with a min of 09:10 and a centered 09:00 on that date, exactly
                // 09:10 is reported, even though it is not itself a slot.
                if (minTime != null && selectedMillis < minTime) selectedMillis = minTime
                if (maxTime != null && selectedMillis > maxTime) selectedMillis = maxTime
                currentOnSelected?.invoke(selectedMillis)
            }
    }

    val selectedColor = Color(0xFF001F3E)
    val unselectedColor = BeColorUsage.mutedText

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The headers follow the column order below: time first, then date, each taking half the
        // width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.time),
                modifier = Modifier.weight(1f),
                color = BeColorUsage.labelText,
                textAlign = TextAlign.Center,
                style = BeTypography.body
            )
            Text(
                text = stringResource(R.string.date),
                modifier = Modifier.weight(1f),
                color = BeColorUsage.labelText,
                textAlign = TextAlign.Center,
                style = BeTypography.body
            )
        }

        Spacer(Modifier.height(16.dp))
        // The highlight is drawn first, so both lists render on top of it, and it is centered on
        // the same row that the list padding brings to the middle.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(pickerHeight)
        ) {
            // Item background highlight.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(selectionHeight)
                    .background(BeColorUsage.highlightBackground)
            )
            Row(
                modifier = Modifier.matchParentSize(),
                horizontalArrangement = Arrangement.Start
            ) {
                // ---------------- TIME PICKER ----------------
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = timeState,
                    contentPadding = PaddingValues(vertical = (pickerHeight - itemHeight) / 2),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    flingBehavior = timeFling
                ) {
                    // Minute values serve as keys; they are unique because increments is at least
                    // 1.
                    itemsIndexed(allMinutes, key = { _, minutes -> minutes }) { index, minutes ->
                        TimeCell(
                            minutesOfDay = minutes,
                            itemHeight = itemHeight,
                            isSelected = index == centerTimeIndex,
                            selectedColor = selectedColor,
                            unselectedColor = unselectedColor,
                            onClick = {
                                if (index in allowedForCenter) {
                                    // Taps on slots outside the centered day's allowed range do
                                    // nothing.
                                    timeIndex.value = index
                                    coroutineScope.launch { timeState.centerOnIndexAnimated(index) }
                                }
                            }
                        )
                    }
                }

                // ---------------- DAY PICKER ----------------
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = dayState,
                    contentPadding = PaddingValues(vertical = (pickerHeight - itemHeight) / 2),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    flingBehavior = dayFling
                ) {
                    // Midnight millis serve as keys, one per calendar day.
                    itemsIndexed(dayLabels, key = { index, _ -> dayMillis[index] }) { index, label ->
                        DayCell(
                            text = label,
                            itemHeight = itemHeight,
                            isSelected = index == centerDayIndex,
                            selectedColor = selectedColor,
                            unselectedColor = unselectedColor,
                            onClick = {
                                coroutineScope.launch {
                                    // The time column is clamped only after the day animation
                                    // finishes, and the clamp uses the tapped index rather than
                                    // the centered one.
                                    dayState.centerOnIndexAnimated(index)
                                    val newIdx = clampIndex(
                                        allowedRange(days, minutesPerDay, minCal, maxCal, increments, index),
                                        timeIndex.value
                                    )
                                    // Setting timeIndex before the animation lets the day-change
                                    // effect keep this value when it runs.
                                    timeIndex.value = newIdx
                                    timeState.centerOnIndexAnimated(newIdx)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
