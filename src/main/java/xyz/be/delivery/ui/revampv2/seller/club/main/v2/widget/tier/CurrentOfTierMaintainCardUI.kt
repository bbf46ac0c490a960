/*
 * Draws the card for a shop that is keeping its current tier. The internal entry point takes the
 * TierState wrapper, lays out the tier's content panel and then overlays the tier icon in the
 * top-end corner. The content panel gets all its text and colours from the Tier model. It paints a
 * rounded gradient background and stacks the name block, the maintain-progress widget and a
 * footnote from top to bottom.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.MaintainProgressUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The caller's modifier sets the card's size. The content panel fills that size through
 * fillMaxSize.
 */
@Composable
internal fun CurrentOfTierMaintainCardUI(
    modifier: Modifier,
    data: TierState.CurrentOfTierMaintain
) {
    Box(
        modifier = modifier
    ) {
        // Box draws its children in order, so the content comes first and the icon Box after it is
        // painted on top.
        CurrentOfTierMaintainContent(data = data.tier)
        Box(
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            // A fixed 56 dp width with a 1:1 ratio gives a square icon, loaded as a remote
            // resource from tierIcon.
            BeImage(
                uiState = ImageUiState(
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
fun CurrentOfTierMaintainContent(
    data: Tier
) {
    // Infinite offsets resolve to the edges of the drawn area, so the gradient runs diagonally
    // from bottom-left to top-right. contentBackgroundColor1 starts at 0, and from 0.9 to the end
    // the colour stays solid contentBackgroundColor2.
    val brush = Brush.linearGradient(
        0.0f to data.contentBackgroundColor1,
        0.9f to data.contentBackgroundColor2,
        start = Offset(0.0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0.0f)
    )
    // Padding comes after background in the chain, so the 12 dp inset lies inside the painted
    // rounded area.
    Column(
        modifier = Modifier
            .background(brush = brush, shape = RoundedCornerShape(8.dp))
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1 gives this block all the height left over. That pushes the progress widget and
        // the footnote to the bottom of the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tier name is held to one line with an ellipsis. The shop name below it has no
            // line limit, so it can wrap.
            Text(
                text = data.tierName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .wrapContentHeight(align = Alignment.CenterVertically),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.titleStyle.copy(
                    color = data.primaryColor
                ),
            )
            Text(
                text = data.shopName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .wrapContentHeight(align = Alignment.CenterVertically),
                textAlign = TextAlign.Start,
                style = BeTypography.subtitleStyle.copy(
                    color = data.subTextColor
                ),
            )
        }
        // The progress widget receives the whole Tier and an empty Modifier.
        MaintainProgressUI(
            modifier = Modifier,
            tier = data
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(align = Alignment.CenterVertically),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1 lets the footnote take the full row width, and with no maxLines it wraps
            // onto more lines.
            Text(
                text = data.reminderFootnote,
                modifier = Modifier
                    .weight(weight = 1.0f)
                    .wrapContentHeight(align = Alignment.CenterVertically),
                style = BeTypography.footnoteStyle.copy(
                    color = data.subTextColor
                ),
            )
        }
    }
}
