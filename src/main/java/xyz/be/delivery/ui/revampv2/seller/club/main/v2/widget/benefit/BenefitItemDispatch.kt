/*
 * Renders one dispatch benefit as a card with a 32dp remote icon above a centered caption built
 * from the title and an optional amount. The flag data.enable drives the whole look. When it is
 * false, the icon and caption drop to 40% opacity, a lock badge covers the icon's bottom-end
 * corner, and a TierLabel built from data.requiredTier and data.palette sits at the top center of
 * the icon area. Taps reach onClick only through the icon image, while the caller's modifier is
 * applied unchanged to the Card.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun BenefitItemDispatch(
    modifier: Modifier,
    data: BenefitType.Dispatch,
    onClick: () -> Unit,
) {
    Card(
        modifier,
        colors = CardDefaults.cardColors(containerColor = BeColorScheme.cardBackground)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The outer Box stacks the icon group and the tier label in the same space, and the
            // label is drawn last, so it lies on top of the icon.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),

            ) {
                // The 8dp top padding sets the icon 8dp below the outer Box's top edge, and the
                // TopCenter tier label overlaps that upper strip.
                Box(
                    Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.Center),
                ) {
                    // Locked benefits are dimmed and marked with a lock badge
                    Box(
                        modifier = Modifier.alpha(
                            if (data.enable) 1f else 0.4f,
                        ),
                    ) {
                        // This image is the only place the click callback is wired, so a tap on
                        // the caption or card padding does nothing here.
                        BeImage(
                            uiState = ImageUiState(
                                type = ImageType.RATIO_1_1,
                                widthType = ImageWidthType.FIX,
                                width = 32.dp,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = data.icon,
                            ),
                            onClick = { onClick() },
                        )
                    }
                    if (data.enable.not()) {
                        // Modifier order sets the badge's geometry: the offset shifts it 3dp right
                        // and down past the icon's corner, the circle background fills the full
                        // 16dp, and the 3dp padding shrinks the lock glyph to 16 - 2×3 = 10dp.
                        Icon(
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_lock24),
                            contentDescription = "info",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .offset(3.dp, 3.dp)
                                .background(BeColorScheme.lockBadgeBackground, CircleShape)
                                .size(16.dp)
                                .padding(3.dp),
                            tint = BeColorUsage.lockBadgeTint,
                        )
                    }
                }

                // This uses the same condition as the badge, so a locked benefit always shows both
                // the lock and its required tier together.
                if (data.enable.not()) {
                    TierLabel(
                        text = data.requiredTier,
                        tierColor = data.palette,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }
            }
            // For example, with title "Free delivery" and a non-null cod, the text becomes the
            // title, then a space, then Utils.formatAmount(cod), with the space and amount in
            // emphasis style. When cod is null, an emphasized trailing space is still appended.
            val textContent = buildAnnotatedString {
                append(data.title)
                withStyle(BeTypography.emphasisStyle.toSpanStyle()) {
                    append(" ")
                    append(data.cod?.let { Utils.formatAmount(it) } ?: "")
                }
            }
            // Setting minLines and maxLines both to 3 gives every caption exactly three lines of
            // height, whatever its length, and any longer text ends in an ellipsis.
            Text(
                text = textContent,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .alpha(
                        if (data.enable) 1f else 0.4f,
                    ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3,
                style = BeTypography.bodyStyle
            )
        }
    }
}
