/*
 * Renders the fixed-height driver status banner of the in-trip detail screen from a
 * TripDetailUiState, and renders nothing when that state has no driver status info. The banner
 * shows a one-line title and a one-line subtitle whose color depends on a highlight flag. Its top
 * corners round only while a visible offline alert with a message exists, and the radius scales
 * with the toolbar's collapsed alpha, so the shape follows the toolbar's collapse.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun TripDetailDriverStatusInfo(tripDetail: TripDetailUiState) {
    // Returning early from the composable emits no layout at all, so the banner leaves no empty
    // space when the info is null.
    val driverStatusInfo = tripDetail.driverStatusInfo ?: return
    val offlineAlertInfo = tripDetail.offlineAlertInfo
    // All three checks must pass, so an alert flagged to show but with an empty message still
    // leaves square corners.
    val isShowOfflineAlert =
        offlineAlertInfo != null && offlineAlertInfo.message.isNotEmpty() && offlineAlertInfo.isShow

    // With no toolbar info the factor is 1, giving the full 12dp radius; alpha 0.5 gives 6dp, and
    // 0.04 gives 0.48, which rounds to 0dp.
    val currentOffset =
        tripDetail.toolBarInfo?.toolBarCollapsedAlpha ?: 1F

    // Top corners are rounded only while the offline alert is shown.
    val corner = if (isShowOfflineAlert) (currentOffset * 12).roundToInt() else 0

    // The outer Box paints the container color, so that color shows in the gaps cut out by the
    // rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorScheme.containerBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clipping before the background keeps the status color inside the rounded shape; of the
        // 62dp height, 8dp top and bottom padding leave 46dp for both text lines.
        Column(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = corner.dp,
                        topEnd = corner.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    )
                )
                .fillMaxWidth()
                .height(62.dp)
                .background(BeColorUsage.statusBackground)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Exposing the test tag as a resource id lets view-based UI test tools find this text
            // as "title".
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("title"),
                text = driverStatusInfo.title,
                style = BeTypography.titleStyle,
                color = BeColorUsage.titleText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The subtitle switches to the highlighted color when isSubTitleHighlight is set and
            // is cut to one line with an ellipsis.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("description"),
                text = driverStatusInfo.subTitle,
                style = BeTypography.bodyStyle,
                color = if (driverStatusInfo.isSubTitleHighlight)
                    BeColorUsage.highlightedText
                else
                    BeColorUsage.secondaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
