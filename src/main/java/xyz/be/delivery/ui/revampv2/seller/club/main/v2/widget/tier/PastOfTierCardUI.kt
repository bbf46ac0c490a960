/*
 * Draws the card for a past tier: a rounded gradient panel with the tier name, the shop name, a
 * tier progress bar and an optional expiration caption, with the tier's remote icon overlaid at
 * the top-right corner. PastOfTierCardUI unpacks a TierState.PastTier and hands its fields to
 * PastOfTierCardContent. It then places the icon in the same Box, so the icon is drawn over the
 * content. All text and gradient colors come from the Tier itself, so each tier styles its own
 * card.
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
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.HighToLowTierProgressUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun PastOfTierCardUI(modifier: Modifier, data: TierState.PastTier) {
    // Box draws its children in order, so the content comes first and the icon added after it is
    // painted on top; TopStart applies only to children without their own alignment.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        PastOfTierCardContent(
            data = data.tier,
            list = data.list,
            currentTier = data.currentTier,
            showExpired = data.showExpired,
            progressBarBackgroundColor = data.progressBarBackgroundColor,
            progressBarColor = data.progressBarColor
        )
        // The icon is pinned to the top-right corner. A fixed 56dp width with a 1:1 ratio gives a
        // 56x56 square.
        Box(modifier = Modifier.align(Alignment.TopEnd)) {
            BeImage(
                ImageUiState(
                    type = ImageType.RATIO_1_1,
                    widthType = ImageWidthType.FIX,
                    width = 56.dp,
                    resourceType = ImageResourceType.REMOTE,
                    imageUrl = data.tier.tierIcon
                )
            )
        }
    }
}

@Composable
fun PastOfTierCardContent(
    data: Tier,
    list: List<Tier>,
    currentTier: Tier,
    showExpired: Boolean,
    progressBarBackgroundColor: Color,
    progressBarColor: Color,
) {
    // Both infinite offsets are resolved by Compose to the drawn size, so the gradient runs from
    // bottom-left to top-right. It is color1 at 0 and reaches color2 at 0.9, so the last tenth
    // stays solid color2.
    Column(
        modifier = Modifier
            .background(
                brush = Brush.linearGradient(
                    0.0f to data.contentBackgroundColor1,
                    0.9f to data.contentBackgroundColor2,
                    start = Offset(0.0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0.0f)
                ),
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all height the progress bar and caption don't need, which
        // keeps those two at the bottom of the card whatever the text height.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The 60dp end padding keeps the one-line, ellipsized name from running under the 56dp
            // corner icon.
            Text(
                text = data.tierName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 60.dp, bottom = 4.dp)
                    .wrapContentHeight(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.titleStyle.copy(color = data.primaryColor)
            )
            Text(
                text = data.shopName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .wrapContentHeight(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyStyle.copy(color = data.subTextColor)
            )
        }
        // Gets the full tier list, the current tier and this card's tier, with the state's bar
        // colors; Modifier is passed unchanged.
        HighToLowTierProgressUI(
            Modifier,
            list,
            currentTier,
            data,
            progressBarColor,
            progressBarBackgroundColor
        )
        // When showExpired is false the row is not composed at all, so no space is reserved for
        // it.
        if (showExpired) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) stretches the caption across the row. With no maxLines set, a long
                // expiration text wraps instead of being cut off.
                Text(
                    text = data.updateExpiration,
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    style = BeTypography.captionStyle.copy(color = data.subTextColor)
                )
            }
        }
    }
}
