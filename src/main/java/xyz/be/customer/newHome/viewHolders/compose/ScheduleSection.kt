/*
 * Draws the home screen's ongoing-activities card from a ScheduleUiState and logs one view event
 * for it. ScheduleSection lays out the card: an image loaded from a URL, the title, a status line
 * and an optional chevron, with the whole row wired to onItemClick. StatusComponent picks what
 * goes under the title: vehicle details when present, otherwise the status text, otherwise
 * nothing.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun ScheduleSection(
    scheduleUiState: ScheduleUiState?,
    onItemClick: () -> Unit
) {
    // A null state draws nothing and returns before the LaunchedEffect, so no impression is logged
    // for an absent card.
    if (scheduleUiState == null) return
    // Logs one impression of the ongoing activities card when it enters composition.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect does not run again when the state changes while the card
        // stays in composition. It runs only after the card leaves composition and comes back.
        BeAppTracking.trackEvent(
            "item_view", hashMapOf(
                "screen_name" to "home",
                "component_id" to "on_going_activities",
            )
        )
    }
    // Only the bottom corners are rounded and the top padding is zero.
    Card(
        modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
        shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp),
        colors = CardDefaults.cardColors(containerColor = BeColorScheme.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
    ) {
        // Padding comes before clickableDebounce, so the 12dp margin is not clickable. Clipping
        // comes before it too, so the click indication is bounded by the same bottom-rounded shape
        // as the card.
        Row(
            modifier = Modifier
                .padding(12.dp)
                .clip(
                    RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                )
                .clickableDebounce(onItemClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image is a fixed 32dp square, and loadingSkeleton fills it while the URL loads.
            SubcomposeAsyncImage(
                model = scheduleUiState.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                loading = ComposableSingletonsScheduleSectionKt.loadingSkeleton,
            )
            // weight(1f) gives this column all width left over after the image and arrow. The
            // arrow stays at the end and a long title is cut with an ellipsis.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
            ) {
                Text(
                    text = scheduleUiState.title,
                    style = BeTypography.titleStyle,
                    color = BeColorUsage.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                StatusComponent(vehicleInfo = scheduleUiState.vehicleInfo, scheduleUiState.status)
            }
            // The chevron is drawn only when isShowArrow is true.
            if (scheduleUiState.isShowArrow) {
                Image(
                    painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Vehicle info takes precedence over the status. For example, a non-null vehicleInfo with status
 * "Arriving" shows only plate and brand, and a null vehicleInfo with an empty status shows
 * nothing.
 */
@Composable
private fun StatusComponent(
    vehicleInfo: ScheduleUiState.VehicleInfo?,
    status: String,
) {
    if (vehicleInfo != null) {
        Row(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = vehicleInfo.plate,
                style = BeTypography.labelStyle,
                color = BeColorUsage.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = vehicleInfo.brand,
                style = BeTypography.captionStyle,
                color = BeColorScheme.secondaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    } else if (status.isNotEmpty()) {
        // The status text gets the same 4dp top gap as the vehicle row, so the spacing under the
        // title matches in both cases.
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = status,
            style = BeTypography.captionStyle,
            color = BeColorUsage.statusText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
