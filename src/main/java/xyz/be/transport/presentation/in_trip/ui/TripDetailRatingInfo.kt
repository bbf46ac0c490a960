/*
 * Renders a trip's rating card: a one-line title, a two-line description and a centred row of five
 * tappable stars, each reporting its own value to onRatingClick. Nothing at all is drawn when the
 * rating info is missing or marked hidden. When the trip's tip info is shown, a thin divider
 * follows the card.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TripDetailRatingInfo(
    tripDetail: TripDetailUiState,
    onRatingClick: (Int) -> Unit
) {
    // These early returns make the composable emit nothing, so a null ratingInfo or an
    // isShowRating of false hides both the card and its divider.
    val ratingInfo = tripDetail.ratingInfo ?: return
    if (!ratingInfo.isShowRating) return
    // A null tipInfo counts as not showing the tip, because null == true is false.
    val isShowTip = tripDetail.tipInfo?.isShowTip == true
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundSurface)
            .padding(16.dp)
    ) {
        Text(
            text = ratingInfo.ratingTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
            color = BeColorUsage.textPrimary,
            style = BeTypography.titleStyle,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = ratingInfo.ratingDescription,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
            color = BeColorUsage.textSecondary,
            style = BeTypography.bodyStyle,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The texts stay start-aligned while the star row is centred inside the full-width column.
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // one star per rating value, 1 to 5
            for (index in 1..5) {
                // Every star uses the same drawable and tint, so the row never reflects a chosen
                // rating. Tapping the third star calls onRatingClick(3). The test tags icon_star_1
                // to icon_star_5 are exposed as resource ids through testTagsAsResourceId, so UI
                // automation can find each star.
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_develop_shape_star24),
                    contentDescription = "",
                    modifier = Modifier
                        .width(32.dp)
                        .height(32.dp)
                        .clickableDebounce(onClick = { onRatingClick(index) })
                        .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                        .testTag("icon_star_$index"),
                    tint = BeColorUsage.iconRating
                )
            }
        }
    }

    // Modifier order draws the divider. The first background paints the surface colour across the
    // full width, then padding insets the content by 16dp on each side, and the second background
    // paints the divider colour only inside that inset. The result is a 1dp line with 16dp
    // surface-coloured margins.
    if (isShowTip)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorUsage.backgroundSurface)
                .padding(horizontal = 16.dp)
                .background(BeColorScheme.divider)
        )
}
