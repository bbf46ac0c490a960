/*
 * Renders one benefit card for the MaxOnGoing type: a 32dp remote icon centered above a three-line
 * caption that joins the title with a bold, pluralized order count. When data.enable is false,
 * three things change together: a tier label is drawn above the icon, the icon and caption fade to
 * 40% opacity, and a lock badge sits at the icon's lower-right corner. Only the icon receives
 * onClick. The card itself has no click handler.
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
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.core.util.doubleOrZero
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
fun BenefitItemMaxOnGoing(
    modifier: Modifier,
    data: BenefitType.MaxOnGoing,
    onClick: () -> Unit
) {
    // The caller's modifier goes on the Card, so the caller controls its size and placement. The
    // container color comes from the theme's card background.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = BeColorScheme.cardBackground,
        )
    ) {
        // RATIO_1_1 with a FIX width of 32dp yields a 32 by 32 image, and data.icon is loaded as a
        // remote resource.
        val state = ImageUiState(
            type = ImageType.RATIO_1_1,
            widthType = ImageWidthType.FIX,
            width = 32.dp,
            resourceType = ImageResourceType.REMOTE,
            imageUrl = data.icon
        )
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Box children are stacked in declaration order, so the tier label is drawn first,
            // then the image, and the lock badge last, on top of the image.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp)
            ) {
                if (!data.enable) {
                    TierLabel(
                        data.requiredTier,
                        data.palette,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
                // The 8dp top padding shifts the image down from the Box's top edge, where the
                // tier label is aligned at TopCenter.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.Center)
                ) {
                    // The alpha sits on this inner Box so it dims only the image, while the lock
                    // badge, a sibling, stays fully opaque.
                    Box(
                        modifier = Modifier.alpha(if (data.enable) 1f else 0.4f)
                    ) {
                        BeImage(state, onClick)
                    }
                    if (!data.enable) {
                        // This Box wraps the 32dp image, so BottomEnd is the icon's corner, not the
                        // corner of the outer Box that a wider tier label widens. With the modifiers
                        // in this order, the badge is a 16dp circle pushed 3dp right and 3dp down
                        // past the corner, and the 3dp inner padding leaves a 10dp area for the lock
                        // glyph.
                        Icon(
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_lock24),
                            contentDescription = "info",
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .offset(x = 3.dp, y = 3.dp)
                                .background(color = BeColorScheme.badgeBackground, shape = CircleShape)
                                .size(16.dp)
                                .padding(3.dp),
                            tint = BeColorUsage.iconTint,
                        )
                    }
                }
            }
            // Title and count share one annotated string, so only the count gets the bold caption
            // style. For example, a cod of "5" gives quantity 5, which selects the plural form and
            // also fills its placeholder.
            val content = buildAnnotatedString {
                append(data.title)
                withStyle(style = BeTypography.captionBold.toSpanStyle()) {
                    append(" ")
                    append(
                        pluralStringResource(
                            R.plurals.text_order,
                            data.cod.doubleOrZero().toInt(),
                            data.cod.doubleOrZero().toInt()
                        )
                    )
                }
            }
            // minLines and maxLines are both 3, so every card reserves the same text height
            // whatever the title length, and longer text is cut with an ellipsis.
            Text(
                text = content,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .alpha(if (data.enable) 1f else 0.4f),
                style = BeTypography.caption,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3
            )
        }
    }
}
