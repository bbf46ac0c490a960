/*
 * Renders one cash-on-delivery benefit tile as a card with a remote 32dp icon on top and a
 * centered three-line caption below it. The caption joins the benefit title with a highlighted,
 * formatted amount. The `enable` flag of `BenefitType.Cod` drives every locked-state change: 0.4
 * alpha on the icon and caption, a circular lock badge on the icon, and a `TierLabel` showing
 * `requiredTier` in `palette`. The caller's `block` reaches only the image, so it runs only when
 * the icon is tapped.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit

import androidx.compose.foundation.background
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

/**
 * `block` is forwarded to `BeImage` only, because the `Card` here has no click handler of its own.
 */
@Composable
fun BenefitItem(
    modifier: Modifier,
    data: BenefitType.Cod,
    block: () -> Unit,
) {

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = BeColorScheme.cardBackground,
        ),
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 12.dp
                )
                .fillMaxWidth(),
        ) {
            // This box stacks the icon group and the tier label. The label is aligned `TopCenter`
            // and the icon group carries 8dp top padding, so the label overlaps only the upper
            // edge of the icon.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(
                        bottom = 8.dp
                    )
            ) {
                // This inner box wraps the 32dp image, so the badge's `BottomEnd` alignment refers
                // to the icon's own corner rather than to the wider outer box.
                Box(
                    modifier = Modifier
                        .padding(
                            top = 8.dp
                        )
                        .align(Alignment.Center)
                ) {
                    // Locked benefits are dimmed and get a lock badge and the required tier label
                    Box(
                        modifier = Modifier.alpha(if (data.enable) 1f else 0.4f)
                    ) {
                        BeImage(
                            uiState = ImageUiState(
                                type = ImageType.RATIO_1_1,
                                widthType = ImageWidthType.FIX,
                                width = 32.dp,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = data.icon,
                            ),
                            onClick = { block() },
                        )
                    }
                    if (!data.enable) {
                        // Modifier order matters here. The 3dp offset pushes the badge slightly
                        // past the icon's corner, and the background is drawn over the 16dp size.
                        // The 3dp inner padding then leaves 10dp for the lock glyph inside the
                        // circle.
                        Icon(
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_lock24),
                            contentDescription = "info",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .offset(3.dp, 3.dp)
                                .background(
                                    color = BeColorScheme.lockBadgeBackground,
                                    shape = CircleShape
                                )
                                .size(16.dp)
                                .padding(3.dp),
                            tint = BeColorUsage.lockBadgeTint,
                        )
                    }
                }
                // This check sits in the outer box rather than the inner one, so the label is
                // positioned against the whole icon group, not just the image.
                if (!data.enable) {
                    TierLabel(
                        text = data.requiredTier,
                        tierColor = data.palette,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }
            }
            // `minLines` and `maxLines` are both 3, so every tile built here gets the same caption
            // height whatever the title length. Longer text is cut with an ellipsis.
            Text(
                text = buildAnnotatedString {
                    append(data.title)
                    // The typography `TextStyle` is converted to a `SpanStyle` because `withStyle`
                    // on an annotated string takes span styles. Only the space and the amount get
                    // the highlight.
                    withStyle(BeTypography.highlightStyle.toSpanStyle()) {
                        append(" ")
                        // When `cod` is null, the highlighted span holds only a trailing space, so
                        // the caption shows the title alone. When `cod` is non-null, the title is
                        // followed by a space and `Utils.formatAmount(cod)`.
                        append(data.cod?.let { Utils.formatAmount(it) } ?: "")
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .alpha(if (data.enable) 1f else 0.4f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3,
                style = BeTypography.bodyStyle,
            )
        }
    }
}
