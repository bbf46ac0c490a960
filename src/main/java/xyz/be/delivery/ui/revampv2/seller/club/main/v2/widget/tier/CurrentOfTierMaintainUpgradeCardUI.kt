/*
 * Draws a seller-club tier card for a shop that is keeping its current tier while moving toward
 * the next one. The public composable stacks the card body and a remote tier icon in one Box. The
 * card body takes the current and next Tier and arranges them from top to bottom: a header with
 * the tier and shop names, the upgrade progress bar fed by both tiers, then the expiration text.
 * All colours and text come from the current Tier.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.UpgradeProgressUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Splits the state into its current and next tiers for the card body, and uses only the current
 * tier's icon. The caller's modifier sizes the whole card.
 */
@Composable
fun CurrentOfTierMaintainUpgradeCardUI(
    modifier: Modifier,
    data: TierState.CurrentOfTierMaintainUpgrade
) {
    Box(
        modifier = modifier
    ) {
        // Drawn before the icon, so the icon paints on top of the card where they overlap.
        CurrentOfTierMaintainUpgradeCardUI_(
            data = data.currentTier,
            data2 = data.data2,
        )
        // Tier icon pinned to the top-end corner of the card
        Box(
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            // The 56dp width is fixed and the ratio is 1:1, so the icon is always a 56dp square.
            BeImage(
                uiState = ImageUiState(
                    type = ImageType.RATIO_1_1,
                    widthType = ImageWidthType.FIX,
                    width = 56.dp,
                    resourceType = ImageResourceType.REMOTE,
                    imageUrl = data.currentTier.tierIcon,
                )
            )
        }
    }
}

/**
 * The card body: data is the tier shown on the card and data2 is the next tier, which only the
 * progress bar reads.
 */
@Composable
fun CurrentOfTierMaintainUpgradeCardUI_(
    data: Tier,
    data2: Tier
) {
    val typography = BeTypography
    // Compose resolves the infinite offsets to the drawn size, so the gradient runs from the
    // bottom-left corner to the top-right corner. Past the 0.9 stop, the last tenth is plain
    // contentBackgroundColor2. The background is applied before padding, so it fills the whole
    // card.
    Column(
        modifier = Modifier
            .background(
                brush = Brush.linearGradient(
                    0.0f to data.contentBackgroundColor1,
                    0.9f to data.contentBackgroundColor2,
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                ),
                shape = RoundedCornerShape(
                    size = 8.dp
                )
            )
            .fillMaxSize()
            .padding(
                all = 12.dp
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1f gives this header all the spare height. That leaves SpaceBetween nothing to
        // spread, and it pushes the progress bar and the expiration row to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(
                    weight = 1f
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 60dp end padding keeps a one-line name clear of the 56dp icon pinned at the
            // top-end corner. A longer name is cut with an ellipsis. The explicit Unspecified and
            // null arguments defer to the heading style, whose colour is replaced with
            // primaryColor.
            Text(
                text = data.tierName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 60.dp, bottom = 4.dp)
                    .wrapContentHeight(),
                color = Color.Unspecified,
                fontSize = TextUnit.Unspecified,
                fontWeight = null,
                fontStyle = null,
                fontFamily = null,
                letterSpacing = TextUnit.Unspecified,
                textDecoration = null,
                textAlign = TextAlign.Start,
                lineHeight = TextUnit.Unspecified,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.headingStyle
                    .copy(
                        color = data.primaryColor
                    )
            )
            // The shop name is also limited to one line with an ellipsis. It takes its colour from
            // subTextColor rather than primaryColor.
            Text(
                text = data.shopName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 4.dp
                    )
                    .wrapContentHeight(),
                color = Color.Unspecified,
                fontSize = TextUnit.Unspecified,
                fontWeight = null,
                fontStyle = null,
                fontFamily = null,
                letterSpacing = TextUnit.Unspecified,
                textDecoration = null,
                textAlign = TextAlign.Start,
                lineHeight = TextUnit.Unspecified,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.subtitleStyle
                    .copy(
                        color = data.subTextColor,
                    )
            )
        }
        // The argument order matters: data2 (the next tier) goes to data and data goes to
        // currentPage.
        UpgradeProgressUI(
            modifier = Modifier,
            data = data2,
            currentPage = data,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 4.dp
                )
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f makes the text fill the row's width. A long expiration message wraps to
            // two lines at most and then ends with an ellipsis.
            Text(
                text = data.updateExpiration,
                modifier = Modifier
                    .weight(
                        weight = 1f
                    )
                    .wrapContentHeight(),
                color = Color.Unspecified,
                fontSize = TextUnit.Unspecified,
                fontWeight = null,
                fontStyle = null,
                fontFamily = null,
                letterSpacing = TextUnit.Unspecified,
                textDecoration = null,
                lineHeight = TextUnit.Unspecified,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = typography.captionStyle
                    .copy(
                        color = data.subTextColor,
                    )
            )
        }
    }
}
