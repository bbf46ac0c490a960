/*
 * Shows an offline alert banner on the trip detail screen: a rounded row with an icon and a
 * message that fades and expands in, then fades and shrinks out. Whether it shows comes from the
 * ui state's offlineAlertInfo. After a fixed delay the composable asks the view model to hide the
 * alert, and the change is expected to come back as new state with isShow false. The rounding of
 * the top corners follows the toolbar's collapse alpha.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel

@Composable
fun TripDetailOfflineAlertInfo(
    viewModel: InTripViewModel, tripDetail: TripDetailUiState
) {
    // Nothing is composed when offlineAlertInfo is null, so the banner and its timer exist only
    // while that info is present.
    tripDetail.offlineAlertInfo?.let { offlineAlertInfo ->
        var isVisible by remember { mutableStateOf(false) }

        // This is reassigned on every recomposition from the latest state, so the remembered value
        // never outlives the state it mirrors. The banner shows only when isShow is true and the
        // message is non-empty.
        isVisible = offlineAlertInfo.isShow && offlineAlertInfo.message.isNotEmpty()

        // The alpha is scaled by 12 and rounded to whole dp. For example, an alpha of 0.5 gives 6
        // dp, and missing toolbar info counts as 1, giving 12 dp.
        val topCornerRadius =
            ((tripDetail.toolBarInfo?.toolBarCollapsedAlpha ?: 1f) * 12).roundToInt()

        // Hide the alert automatically after 10 seconds
        LaunchedEffect(isVisible) {
            // Keyed on isVisible, this starts each time the alert becomes visible, so new
            // messages do not restart the 10000 ms timer. Leaving composition cancels it.
            if (!isVisible) return@LaunchedEffect
            delay(10000)
            viewModel.setOfflineAlertVisible(false)
        }

        // Pairing the fade with a vertical expand and shrink lets the surrounding layout resize
        // smoothly instead of jumping.
        AnimatedVisibility(
            visible = isVisible, enter = fadeIn() + expandVertically(), exit = fadeOut() + shrinkVertically()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topEnd = topCornerRadius.dp, topStart = topCornerRadius.dp
                        )
                    )
                    .background(BeColorScheme.alertBackground)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_user_interface_security_1_24),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = BeColorScheme.alertIcon
                )
                // Weight 1 gives the text the width left after the icon and the 8 dp gap, so long
                // messages wrap instead of pushing the icon aside.
                Text(
                    text = offlineAlertInfo.message,
                    modifier = Modifier.weight(1f),
                    color = BeColorUsage.alertText,
                    style = BeTypography.alertTextStyle
                )
            }
        }
    }

}
