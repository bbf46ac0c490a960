/*
 * Shows the recurring-days section: a heading row with an empty value, then a row of day chips, on
 * the section background. Days and their selection state come in through list. A pick goes out as
 * an index through onPickWeekDay, so the caller owns the state and must rebuild list for a change
 * to show. With the default empty list, only the heading appears.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun WeekDays(
    modifier: Modifier = Modifier,
    list: List<WeekDay> = emptyList(),
    onPickWeekDay: (Int) -> Unit = {}
){
    Column(
        modifier = modifier
            .background(BeColorScheme.sectionBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Unlike the time field, this row has no clickable modifier, so only the chips below
        // respond to taps.
        Label(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = BeSpacing.horizontalPadding,
                    vertical = BeSpacing.verticalPadding
                ),
            title = stringResource(R.string.recurring_days_title),
            infoText = "",
            required = false,
            showRightArrow = true
        )
        // The top padding is zero because the heading's own bottom padding already separates the
        // two. The forwarded value is the position in list, not a day id.
        WeekDaysPicker(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = BeSpacing.horizontalPadding,
                    top = 0.dp,
                    end = BeSpacing.horizontalPadding,
                    bottom = BeSpacing.verticalPadding
                ),
            list = list,
            onPickWeekDay = { onPickWeekDay(it) }
        )
    }
}
