/*
 * Renders a dialog body as a vertical stack: a subtitle, then a tappable row with a people icon, a
 * one-line action label and a chevron, then a thin divider. The caller supplies both strings and
 * the click callback, and the row passes the callback to clickableDebounce. Colors and text styles
 * come from the shared Be theme helpers.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun FareBookForOtherDialogContent(subtitle: String, labelAction: String, onActionClick: () -> Unit) {
    // The 8.dp spacedBy gap separates the subtitle, the action row and the divider, so none of
    // them need their own outer margins.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = subtitle,
            color = BeColorUsage.subtitleTextColor,
            style = BeTypography.bodyTextStyle
        )
        // clickableDebounce comes before padding, so the 8.dp vertical padding sits inside the
        // clickable bounds and the whole full-width row, not just the label, is the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableDebounce(onActionClick)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_multiple_2_24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.actionContentColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the label whatever width is left after the two 24.dp icons and the
            // 12.dp of spacers, which keeps the chevron at the right edge. Long labels are cut to
            // one line with an ellipsis. The -1.dp offset moves only the drawn text up and does
            // not change the row's layout.
            Text(
                text = labelAction,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                color = BeColorUsage.actionContentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyTextStyle
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = BeColorUsage.actionContentColor
            )
        }
        // A full-width, 1.dp-tall spacer filled with the divider color draws a rule under the
        // action row.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(BeColorScheme.dividerColor))
    }
}
