/*
 * Draws a one-line, tappable insurance banner for the trip detail screen, or draws nothing when
 * the trip has no insurance info or insurance is turned off. The row holds a tinted icon, the
 * title in whatever width is left, and a chevron. Taps reach the caller's callback through a
 * debounced click modifier.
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
internal fun TripDetailInsuranceInfo(
    tripDetail: TripDetailUiState,
    onInsuranceClick: () -> Unit
) {
    // These early returns emit no UI, so callers need no visibility check of their own.
    val insuranceInfo = tripDetail.insuranceInfo ?: return

    if (!insuranceInfo.isEnableInsurance) return

    val colors = BeColorUsage

    // Click handling comes before background and padding in the chain, so the tap area covers the
    // full 43dp row and not only the padded content.
    Row(
        modifier = Modifier
            .clickableDebounce(onInsuranceClick)
            .fillMaxWidth()
            .height(43.dp)
            .background(
                color = colors.infoBackground
            )
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_userinterface_insurance24),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            tint = colors.iconInfo
        )
        // weight(1f) gives the title the width left after the 16dp side paddings, both 24dp icons
        // and two 8dp gaps; on a 360dp row that is 360 - 32 - 48 - 16 = 264dp. The -1dp offset
        // shifts the drawn text up without changing layout.
        Text(
            text = insuranceInfo.insuranceTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = BeTypography.bodyMedium,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp),
            color = colors.textPrimary
        )
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            tint = colors.iconSecondary
        )
    }
}
