/*
 * Shows a tier card in a locked state, built from one Tier model. FutureOfTierCardUI puts
 * FutureOfTierDetails in a Box and draws the tier's remote icon, dimmed, over its top-right
 * corner. The details list, from top to bottom, a faded tier name, a lock badge, upgrade progress
 * and an expiration note. Every color and text shown comes from the Tier, and the caller's
 * modifier sets the card's size, because the detail column fills its parent.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.UpgradeProgressUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun FutureOfTierCardUI(
    modifier: Modifier,
    data: TierState.FutureTier
) {
    // Box draws its children in order, so the icon added after the details is drawn on top of
    // them.
    Box(modifier = modifier) {
        FutureOfTierDetails(data.tier)

        // The icon sits at the top end at 40% opacity. The details column has 12dp padding and the
        // name has 60dp end padding, so the name stops 72dp from the edge and clears this
        // 56dp-wide icon.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .alpha(0.4f)
        ) {
            // A square image with a fixed 56dp width, loaded remotely from tierIcon.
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
fun FutureOfTierDetails(data: Tier) {

    // The gradient runs from Offset(0, ∞) to Offset(∞, 0), which is the bottom-left corner to the
    // top-right corner of the drawn area. The infinite values resolve to the area's size.
    // contentBackgroundColor1 starts the blend at 0, and the last 10% of the run, past stop 0.9,
    // is solid contentBackgroundColor2.
    val backgroundColor = Brush.linearGradient(
        colorStops = arrayOf(
            0f to data.contentBackgroundColor1,
            0.90f to data.contentBackgroundColor2
        ),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )

    // SpaceBetween has no spare room to spread here, because the weighted header takes all the
    // leftover height. This pins the progress and expiration rows to the bottom of the card.
    Column(
        modifier = Modifier
            .background(
                brush = backgroundColor,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // The header column fills the space not used by the progress bar and the expiration row.
        // Its content is top-aligned.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name uses primaryColor at 40% alpha to match the faded icon. It stays on one
            // line and ends with an ellipsis when it is too long.
            Text(
                text = data.tierName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 60.dp, bottom = 4.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                style = BeTypography.title.copy(
                    color = data.primaryColor.copy(alpha = 0.4f)
                ),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            val lockBackgroundColor = data.secondaryColor

            // The lock badge uses secondaryColor as its background, with the icon and label tinted
            // in primaryColor.
            Card(
                backgroundColor = lockBackgroundColor
            ) {
                Row(
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_interface_lock24),
                        contentDescription = "locked",
                        modifier = Modifier.size(16.dp),
                        tint = data.primaryColor
                    )
                    Text(
                        text = stringResource(id = R.string.locked),
                        modifier = Modifier.padding(start = 4.dp),
                        style = BeTypography.caption.copy(color = data.primaryColor)
                    )
                }
            }
        }

        // The progress bar gets the same Tier both as data and as currentPage. It sits between
        // the header and the expiration row.
        UpgradeProgressUI(modifier = Modifier, data = data, currentPage = data)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the expiration text the whole row width. The text wraps to at most
            // two lines before it ends with an ellipsis.
            Text(
                text = data.updateExpiration,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(Alignment.CenterVertically),
                style = BeTypography.bodySmall.copy(
                    color = data.subTextColor
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
