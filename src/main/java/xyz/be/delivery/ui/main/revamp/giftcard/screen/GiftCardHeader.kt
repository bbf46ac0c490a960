/*
 * Draws a header made of a row with a close icon and a title, followed by a full-width divider.
 * Tapping the icon only forwards to the model's onClose, so closing is handled outside this
 * composable. The class keeps no state of its own and renders everything from resources and the
 * shared colour and typography tokens.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

internal class GiftCardHeader(private val model: GiftCardModel) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon and the title share one row. The 8dp spacing sits between them, and the
            // title takes whatever width the 24dp icon leaves.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clickableOnce is applied after the fixed size, so the tappable area is the same
                // 24dp square as the icon, with no extra touch padding.
                Icon(
                    modifier = Modifier.width(24.dp).height(24.dp).clickableOnce {
                        model.onClose()
                    },
                    painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                    contentDescription = "",
                    tint = BeColorUsage.icon
                )
                // weight(1f) makes the title fill the rest of the row after the icon and spacing,
                // so a long title wraps instead of pushing the icon aside.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.text_choose_gift_card_n_note),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.subtitle
                )
            }
            // A divider with the default DividerUiState separates this header from whatever the
            // caller places below it.
            BeDivider(DividerUiState())
        }
    }
}
