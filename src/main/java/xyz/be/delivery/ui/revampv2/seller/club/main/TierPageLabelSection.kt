/*
 * Draws the tier page label inside a lazy list item, so it must be called within a LazyItemScope.
 * Only when the current tier page state is a Page does it draw a full-width row: a small info
 * icon, then the page's label text. Any other state, including null, draws nothing. The icon and
 * the text take their colors from BeColorUsage.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class TierPageLabelSection(
    private val currentTierPageState: State<CurrentTierPageState?>
) {
    @Composable
    fun LazyItemScope.renderTierPageLabel() {
        val currentTierPageState = currentTierPageState.value
        if (currentTierPageState is CurrentTierPageState.Page) {
            val usage = BeColorUsage
            // The row is padded only at the start and bottom, then filled to full width.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The content description is empty. The icon is 14dp with 4dp padding on each
                // side, so it takes 22dp across.
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_userinterface_info_alt24),
                    tint = usage.textSecondary,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .size(14.dp)
                )
                // weight(1f) gives the text all the row width left after the icon.
                Text(
                    modifier = Modifier.weight(1f),
                    style = BeTypography.caption.copy(color = usage.textSecondary),
                    text = currentTierPageState.updateNotice
                )
            }
        }
    }
}
