/*
 * Renders a tappable electronic-invoice row in the trip detail screen, driven entirely by the
 * optional eInvoiceInfo on TripDetailUiState. The row appears only when that info is present and
 * enabled, and it hands every tap to the caller's onEInvoiceClick. A leading icon, a weighted
 * title, a request message and a trailing chevron sit side by side in a fixed 43dp strip.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Produces no UI at all unless eInvoiceInfo is non-null and isEnableEInvoice is true, so callers
 * can place it unconditionally.
 */
@Composable
fun renderEInvoiceInfo(tripDetail: TripDetailUiState, onEInvoiceClick: () -> Unit) {
    tripDetail.eInvoiceInfo?.let {
        if (it.isEnableEInvoice) {
            // The click modifier comes before background and padding, so the whole 43dp row
            // receives taps, including its 16dp side insets; spacedBy puts 8dp between each of the
            // four children.
            Row(
                modifier = Modifier
                    .clickableDebounce(onEInvoiceClick)
                    .fillMaxWidth()
                    .height(43.dp)
                    .background(BeColorUsage.backgroundSurface)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // An empty contentDescription keeps this decorative icon from adding its own
                // spoken label.
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_shopping_bill24),
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    tint = BeColorUsage.iconPrimary
                )
                // weight(1f) gives the title all width left after the other three children, so a
                // long title is the one cut with an ellipsis while the request message keeps its
                // full width.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = -1.dp),
                    text = it.invoiceTitle,
                    style = BeTypography.title,
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Not weighted, so this message is measured at its natural width first; an
                // overlong message can still squeeze the title down to nothing before it
                // ellipsizes itself.
                Text(
                    modifier = Modifier.offset(y = -1.dp),
                    text = it.invoiceRequestMessage,
                    style = BeTypography.caption,
                    color = BeColorUsage.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    tint = BeColorUsage.iconSecondary
                )
            }
        }
    }
}
