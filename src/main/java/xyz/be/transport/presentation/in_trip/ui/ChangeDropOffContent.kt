/*
 * Renders the body of a change-drop-off summary from a prepared UI state: a subtitle, an optional
 * refund note, the drop-off place, and a payment line with method and fare. It only reads uiState
 * and keeps no state of its own, so new values simply recompose the texts. The payment icon comes
 * from a local drawable first and a remote URL second, and rows share their width by weights
 * rather than fixed sizes.
 */
package xyz.be.transport.presentation.in_trip.ui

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailChangeDropOffUiState

@Composable
internal fun ChangeDropOffContent(uiState: TripDetailChangeDropOffUiState) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = uiState.subTitle,
            modifier = Modifier.fillMaxWidth(),
            color = BeColorUsage.textSecondary,
            style = BeTypography.body,
        )
        // The 8dp spacer sits inside the condition, so a hidden refund message leaves no gap above
        // the drop-off row.
        if (uiState.isShowRefundMessage) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = uiState.refundMessage,
                modifier = Modifier.fillMaxWidth(),
                color = BeColorUsage.textSecondary,
                style = BeTypography.body,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
        ) {
            // Tint is Unspecified so the colored illustration keeps its own colors. The empty
            // content description gives screen readers nothing to announce.
            Icon(
                painter = painterResource(R.drawable.be_ics_illicon_colored_dropoff),
                tint = Color.Unspecified,
                contentDescription = "",
                modifier = Modifier.width(24.dp).height(24.dp)
            )
            // weight(1f) gives this column all the width left after the 24dp icon and the 8dp gap,
            // so long names ellipsize instead of widening the row. The name is cut at one line and
            // the address at two.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
            ) {
                Text(
                    text = uiState.dropOffAddressName,
                    modifier = Modifier.fillMaxWidth(),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = uiState.dropOffAddress,
                    modifier = Modifier.fillMaxWidth(),
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // A resource id of 0 means there is no local icon. In that case a nonempty URL is
            // loaded with Coil, and if both are absent no icon is drawn.
            if (uiState.paymentMethodIconRes != 0) {
                Icon(
                    painter = painterResource(uiState.paymentMethodIconRes),
                    tint = Color.Unspecified,
                    contentDescription = "",
                    modifier = Modifier.width(24.dp).height(24.dp)
                )
            } else if (uiState.paymentMethodIconUrl.isNotEmpty()) {
                AsyncImage(
                    model = uiState.paymentMethodIconUrl,
                    contentDescription = "",
                    modifier = Modifier.width(24.dp).height(24.dp)
                )
            }
            // Method and fare each take weight 1f and split the leftover width equally. In a 300dp
            // row with an icon, 300 - 24 - 8 - 8 leaves 260dp, so each gets 130dp. Without an icon
            // only one 8dp gap remains, so each gets 146dp. The -1dp offset moves the drawn text
            // up without changing its measured layout.
            Text(
                text = uiState.paymentMethod,
                color = BeColorUsage.textPrimary,
                style = BeTypography.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp)
            )
            // Aligned to the end so the fare sits at the right edge of its half. A long fare is
            // cut with an ellipsis on one line rather than wrapping.
            Text(
                text = uiState.finalFare,
                color = BeColorUsage.textPrimary,
                style = BeTypography.emphasis,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp)
            )
        }
    }
}
