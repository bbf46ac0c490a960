/*
 * Renders a coupon as a ticket-style card. CouponWithCutAndCorner converts its sizes to pixels for
 * a TopBottomCutRoundedShape and passes that shape to TicketCard. Inside the card it stacks a
 * VerticalDashedLine under CouponContent. The shape's cut and the dashed line both sit at 0.7 of
 * the width, so they line up only while cutXFraction and the line's xFraction stay equal.
 * CouponContent places the icon, the texts and a use button in a row, and shows a count badge for
 * flash coupons; the card and the button have separate tap handlers.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.promo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The caller's modifier goes to the Row, not the outer Box, so padding passed in moves the row
 * content but leaves the badge against the Box's top-end edge.
 */
@Composable
fun CouponContent(
    modifier: Modifier = Modifier,
    title: String,
    des: String,
    count: Int,
    isFlash: Boolean,
    icon: String,
    onClick: () -> Unit = {}
) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is a remote image with a fixed 48dp width. Together with the 8dp spacer it
            // takes 56dp before the two weighted children share the rest of the row.
            BeImage(
                uiState = ImageUiState(
                    type = ImageType.RATIO_1_1,
                    width = 48.dp,
                    resourceType = ImageResourceType.REMOTE,
                    imageUrl = icon,
                )
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The weights 0.7 and 0.28 add up to 0.98, and the Row splits the leftover width in
            // that ratio. This column gets about 71% (0.7 / 0.98) and the button text about 29%.
            // The 52dp minimum height applies even when both texts are short.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .padding(end = 25.dp)
                    .weight(0.7f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Left side content (70% width)
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = title,
                    style = BeTypography.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The description is cut to one line with an ellipsis, while the title above may
                // take two.
                Text(
                    text = des,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.caption
                )
            }
            // Only this text runs onClick, which receives the card's onUseClick. It is centred
            // vertically against the text column, and its colour depends on isFlash.
            Text(
                text = stringResource(R.string.btn_use_flash_coupon),
                modifier = Modifier
                    .weight(0.28f)
                    .align(Alignment.CenterVertically)
                    .clickable(onClick = onClick),
                color = if (isFlash) BeColorUsage.textInverse else BeColorUsage.textLink,
                textAlign = TextAlign.Center,
                style = BeTypography.buttonSmall,
            )
        }

        // The badge is declared after the Row in the same Box, so it is drawn on top of the row at
        // the top-end corner, 8dp down.
        if (isFlash) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp)
                    .background(
                        color = Color.Black, shape = RoundedCornerShape(
                            topStart = 6.dp,
                            bottomStart = 6.dp,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Counts of 1000 or more show as "x999+". Lower values print as they are: 999
                // gives "x999", 0 gives "x0".
                Text(
                    text = if (count >= 1000) "x999+" else "x$count",
                    color = Color.White,
                    style = BeTypography.labelSmall,
                )
            }
        }


    }
}

/**
 * Compose delivers a tap to the inner clickable first, so a tap on the use text runs onUseClick,
 * while a tap anywhere else on the card runs onClick.
 */
@Composable
fun CouponWithCutAndCorner(
    modifier: Modifier,
    onClick: () -> Unit,
    title: String,
    des: String,
    count: Int,
    isFlash: Boolean,
    icon: String,
    onUseClick: () -> Unit = {}
) {
    // The shape takes pixel sizes, so the dp values are converted with the current density, and
    // the shape is rebuilt on every recomposition.
    val density = LocalDensity.current
    val shape = TopBottomCutRoundedShape(
        cornerRadius = with(density) { 10.dp.toPx() },
        cutRatio = 0.7f,
        cutRadius = with(density) { 8.dp.toPx() }
    )

    // In this modifier chain the padding comes before clickable, so the 8dp bottom gap lies
    // outside the clickable area.
    TicketCard(
        modifier = modifier
            .padding(bottom = 8.dp)
            .clickable(
                onClick = onClick
            ),
        shape = shape, // bentuk custom
        backgroundColor = Color.White,
        blurRadius = 24.dp
    ) {
        // Garis vertikal putus-putus di tengah card
        VerticalDashedLine(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .height(40.dp)
        )

        // Konten kartu
        CouponContent(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(12.dp),
            title = title,
            des = des,
            count = count,
            isFlash = isFlash,
            icon = icon,
            onClick = onUseClick
        )
    }
}


/**
 * Draws dashes down a vertical line at xFraction of the canvas width, inset by verticalPadding at
 * the top and bottom. The default xFraction of 0.7 matches the cut used by the card shape.
 */
@Composable
fun VerticalDashedLine(
    modifier: Modifier = Modifier,
    color: Color = Color.LightGray,
    dashLength: Dp = 6.dp,
    gapLength: Dp = 6.dp,
    strokeWidth: Dp = 2.dp,
    xFraction: Float = 0.7f, // posisi sama persis seperti di shape
    verticalPadding: Dp = 4.dp
) {
    Canvas(modifier = modifier) {
        val dash = dashLength.toPx()
        val gap = gapLength.toPx()
        val stroke = strokeWidth.toPx()
        val vPad = verticalPadding.toPx()

        // The line's x position depends only on the canvas width. On a 300px-wide canvas it is
        // drawn at x = 210.
        val x = size.width * xFraction

        val startY = vPad
        val endY = size.height - vPad

        var y = startY
        // The loop runs in pixels; dp values are used here for readability. With a 40dp height, a
        // 4dp pad and 6dp dashes and gaps, the range is 4 to 36, and dashes are drawn at 4–10,
        // 16–22 and 28–34; y then reaches 40 and the loop stops. If the height is no more than
        // twice the pad, nothing is drawn.
        while (y < endY) {
            // Clamping to endY keeps the last dash from running into the bottom padding.
            val end = (y + dash).coerceAtMost(endY)
            drawLine(
                color = color,
                start = Offset(x, y),
                end = Offset(x, end),
                strokeWidth = stroke
            )
            y += dash + gap
        }
    }
}
