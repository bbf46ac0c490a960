/*
 * Shows a one-line contract link made of a document icon, a title and a chevron. It appears only
 * when the UI state carries contract info with isEnableContract set; otherwise nothing is drawn.
 * The whole row forwards taps to onContractClick without a ripple.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TripContractInfo(uiState: InTripUiState, onContractClick: () -> Unit) {
    val contractInfo = uiState.contractInfo
    // Returning early emits no layout, so the row takes no space when contract info is null or
    // disabled. After this check, contractInfo is smart-cast to non-null for the title below.
    if (contractInfo == null || !contractInfo.isEnableContract) return

    val beColorUsage = BeColorUsage
    val interactionSource = remember { MutableInteractionSource() }

    // clickable is first in the chain, so the tap area covers the whole 43 dp row, including its
    // 16 dp side padding.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onContractClick
            )
            .fillMaxWidth()
            .height(43.dp)
            .background(beColorUsage.surface)
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Both icons are fixed at 24 dp, and children are spaced 8 dp apart. The title's
        // weight(1f) takes the width that is left, and a long title is cut to one line with an
        // ellipsis.
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_file_article24),
            contentDescription = "",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = beColorUsage.iconPrimary
        )

        //title
        Text(
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp),
            text = contractInfo.contractTitle,
            color = beColorUsage.textPrimary,
            style = BeTypography.bodyStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The trailing chevron uses the secondary icon colour, the leading icon the primary one.
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = "",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = beColorUsage.iconSecondary
        )
    }
}
