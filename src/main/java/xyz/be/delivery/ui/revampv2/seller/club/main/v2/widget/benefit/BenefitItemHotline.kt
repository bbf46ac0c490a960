/*
 * Draws one hotline benefit as a card: a 32 dp remote icon centred over a three-line caption that
 * joins the benefit title with its formatted amount. The `enable` flag on the data drives the
 * locked look. When it is false, the icon and caption fade to 40 % opacity, a lock badge sits on
 * the icon's corner and a `TierLabel` shows the required tier and palette. The click callback is
 * passed only to the image.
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
import xyz.be.customer.R
import xyz.be.core.util.Utils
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
 * The caller's modifier goes only on the outer `Card`, and the card has no click handler of its
 * own, so `onClick` fires only from a tap on the icon.
 */
@Composable
internal fun BenefitItemHotline(
    modifier: Modifier,
    data: BenefitType.HotLine,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = BeColorScheme.surface,
        )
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
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This Box stacks its children in order, so the `TierLabel` drawn later in it appears
            // on top of the icon.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp)
            ) {
                // The 8 dp top padding moves the icon down and leaves room at the top for the tier
                // label, which is aligned to `TopCenter`.
                Box(Modifier.padding(top = 8.dp).align(Alignment.Center)) {
                    // The icon is dimmed to 0.4 when disabled. The caption uses the same factor,
                    // so both fade together.
                    Box(Modifier.alpha(if (data.enable) 1f else 0.4f)) {
                        BeImage(
                            uiState = ImageUiState(
                                type = ImageType.RATIO_1_1,
                                widthType = ImageWidthType.FIX,
                                width = 32.dp,
                                resourceType = ImageResourceType.REMOTE,
                                imageUrl = data.icon
                            ), onClick = { onClick() }
                        )
                    }
                    if (!data.enable) {
                        // The 3 dp offset pushes the badge past the icon's bottom-end corner.
                        // Because `padding` comes after `size(16.dp)`, the glyph gets 16 − 2×3 =
                        // 10 dp inside the circular background.
                        Icon(
                            painter = painterResource(R.drawable.be_ics_picon_user_interface_lock24),
                            contentDescription = "info",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .offset(x = 3.dp, y = 3.dp)
                                .background(
                                    color = BeColorScheme.surfaceVariant,
                                    shape = CircleShape
                                )
                                .size(16.dp)
                                .padding(3.dp),
                            tint = BeColorUsage.icon
                        )
                    }
                }
                if (!data.enable) {
                    TierLabel(data.requiredTier, data.palette, Modifier.align(Alignment.TopCenter))
                }
            }

            // A null `cod` gives an empty price. The caption then reads the title plus a single
            // trailing space.
            val price = data.cod?.let { Utils.formatAmount(it) }.orEmpty()
            val string = buildAnnotatedString {
                append(data.title)
                // Only the separating space and the price get the title span style. The title
                // keeps the body style set on the `Text`.
                withStyle(style = BeTypography.titleStyle.toSpanStyle()) {
                    append(" ")
                    append(price)
                }
            }
            // With `minLines` and `maxLines` both set to 3, the caption always takes exactly three
            // lines. Short text is padded out, longer text is cut with an ellipsis, and every such
            // card reserves the same text height.
            Text(
                text = string,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .alpha(if (data.enable) 1f else 0.4f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3,
                style = BeTypography.bodyStyle
            )
        }
    }

}
