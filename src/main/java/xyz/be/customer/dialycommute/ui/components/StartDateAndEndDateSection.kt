/*
 * Shows the start and end dates as two full-width rows with a divider between them, each formatted
 * from a millisecond value. Tapping a row only calls that row's callback. Picking and storing the
 * new date is left to the caller, which passes the updated values back in.
 */
package xyz.be.customer.dialycommute.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.customer.dialycommute.utils.formatMillis
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun StartDateAndEndDateSection(
    modifier : Modifier,
    startDate: Long,
    endDate: Long,
    onSelectedStartDate: () -> Unit,
    onSelectedEndDate: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes before background and padding, so the whole padded row, across the full
        // width, responds to taps.
        val modifierDate = Modifier
            .fillMaxWidth()
            .clickable {
                onSelectedStartDate.invoke()
            }
            .background(BeColorScheme.backgroundSurface)
            .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.itemSpacing)

        Label(
            modifier = modifierDate,
            title = stringResource(R.string.start_date_title),
            infoText = startDate.formatMillis(),
        )
        DividerCustom()

        // This modifier is built apart from modifierDate, so a tap on the end row calls
        // onSelectedEndDate and not the start callback.
        val modifierDateEnd = Modifier
            .fillMaxWidth()
            .clickable {
                onSelectedEndDate.invoke()
            }
            .background(BeColorScheme.backgroundSurface)
            .padding(horizontal = BeSpacing.horizontalPadding, vertical = BeSpacing.itemSpacing)
        Label(
            modifier = modifierDateEnd,
            title = stringResource(R.string.end_date_title),
            infoText = endDate.formatMillis(),
        )
    }
}
