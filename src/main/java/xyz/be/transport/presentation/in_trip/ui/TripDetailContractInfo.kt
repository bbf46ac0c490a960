/*
 * Draws one tappable row for a trip's contract: a document icon, the contract title and a trailing
 * chevron, with taps sent to onContractClick through clickableDebounce. Nothing is emitted at all
 * when the trip has no contract info or its isEnableContract flag is false. Colors and text style
 * come from BeColorUsage and BeTypography.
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

@Composable
fun TripDetailContractInfo(
    tripDetail: TripDetailUiState,
    onContractClick: () -> Unit
) {
    val contractInfo = tripDetail.contractInfo

    // Returning before any layout is emitted means a missing or disabled contract takes no space
    // in the parent. It also smart-casts contractInfo to non-null for the title below.
    if (contractInfo == null || !contractInfo.isEnableContract) return
    val textColor = BeColorUsage.textColor
    val background = BeColorUsage.backgroundColor
    // clickableDebounce comes first in the chain, so the whole full-width 43dp row, padding
    // included, is the touch target.
    Row(
        modifier = Modifier
            .clickableDebounce(onContractClick)
            .fillMaxWidth()
            .height(43.dp)
            .background(background)
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_file_article24),
            contentDescription = "",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = BeColorUsage.iconColor
        )

        // weight(1f) gives the title only the width left after the two 24dp icons and the 8dp
        // gaps. A long title is therefore cut to one line with an ellipsis instead of pushing the
        // chevron out. The -1dp offset moves only the drawn text, not its layout slot.
        Text(
            text = contractInfo.contractTitle,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp),
            color = textColor,
            style = BeTypography.bodyStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = "",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = BeColorUsage.secondaryIconColor
        )
    }
}
