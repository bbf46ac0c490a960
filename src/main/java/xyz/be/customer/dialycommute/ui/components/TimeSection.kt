/*
 * Shows the required time field of a form section. It is a tappable row with the picked time, or a
 * placeholder while time is null, and a divider below it, all on the section background. The
 * composable keeps no state. The caller owns time, opens its own picker through onOpenTimePicker
 * and recomposes with the new value.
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
import xyz.be.customer.dialycommute.utils.formatHourMinute
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.spacing.BeSpacing

@Composable
fun TimeSection(
    modifier: Modifier,
    onOpenTimePicker: () -> Unit,
    time: Long?
){
    Column(
        modifier = modifier
            .background(BeColorScheme.sectionBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // clickable comes before padding in the chain, so the whole padded row takes taps, not
        // just its text.
        Label(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onOpenTimePicker() }
                .padding(
                    horizontal = BeSpacing.horizontalPadding,
                    vertical = BeSpacing.verticalPadding
                ),
            title = stringResource(R.string.time_picker_title),
            // Falls back to the placeholder label until a time has been picked
            infoText = time?.formatHourMinute() ?: stringResource(R.string.time_picker_label),
            required = true,
            showRightArrow = true
        )
        // The divider sits outside the padded label, so it spans the full column width.
        DividerCustom()
    }
}
