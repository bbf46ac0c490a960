/*
 * Lays out one chip per day in a single row and passes each day's label, selected flag and disable
 * flag straight through. A click reports the day's position in list, so callers must index the
 * same list they passed in. Only the test tag uses the day's id.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun WeekDaysPicker(
    modifier: Modifier = Modifier,
    onPickWeekDay: (Int) -> Unit = {},
    list: List<WeekDay> = emptyList()
){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        list.forEachIndexed { index, day ->
            Chip(
                label = day.label,
                selected = day.isSelected,
                disabled = day.disable,
                id = "btn_week_day_${day.id}",
                onClick = { onPickWeekDay(index) }
            )
            // A spacer follows every chip, including the last one, so the row ends with a trailing
            // gap.
            Spacer(modifier = Modifier.width(BeSpacing.itemSpacing))
        }
    }
}
