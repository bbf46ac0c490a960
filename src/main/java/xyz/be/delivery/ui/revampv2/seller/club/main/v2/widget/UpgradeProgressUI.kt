/*
 * Draws a tier-upgrade progress block: a header row with the target tier's name and an order
 * count, then an 8dp bar filled in proportion to completed orders, with a tier icon at the bar's
 * end. The target tier supplies the name, counts, bar colors and icon, while the tier for the
 * current page supplies only the text colors.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import xyz.be.customer.R
import xyz.be.model.shop.club.main.Tier
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Renders inside whatever width the caller's modifier gives, and always shows the bar track, with
 * or without a qualifying threshold.
 */
@Composable
fun UpgradeProgressUI(modifier: Modifier, data: Tier, currentPage: Tier) {
    val typography = BeTypography
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f lets the title take the space the count text leaves, and softWrap false
            // with one line truncates a long tier name with an ellipsis instead of pushing the
            // count off the row.
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                text = stringResource(R.string.text_tier_upgrade_to) + " " + data.tierName,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = typography.titleStyle.copy(
                    color = currentPage.textColor
                ),
                maxLines = 1,
            )

            // Only the completed-order number gets the emphasis style and the tier's primary
            // color. For example, 3 orders of 10 reads as a highlighted "3" followed by plain "/10
            // " and the completed-orders label.
            val spanStr = buildAnnotatedString {
                withStyle(
                    typography.emphasisStyle
                        .copy(
                            color = data.primaryColor
                        ).toSpanStyle()
                ) {
                    append(data.countingOrders.toString())
                }
                append("/" + data.numberOfOrderToQualify + " ")
                append(stringResource(R.string.text_order_completed_tier))
            }

            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                text = spanStr,
                style = typography.bodyStyle.copy(
                    color = currentPage.subTextColor
                ),
            )
        }

        // The 12dp end padding leaves room for the icon, which is offset 12dp past the track's end
        // so it hangs into that padding.
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier
                .wrapContentSize()
                .padding(end = 12.dp)

        ) {
            // This full-width track is the bar's background. When the threshold is zero or below,
            // there is no fill to draw, so the track itself is painted in the primary color and
            // reads as a complete bar.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(
                        if (data.numberOfOrderToQualify > 0) data.secondaryColor else data.primaryColor,
                        RoundedCornerShape(8.dp)
                    )
            )

            // The fill is drawn only for a positive threshold, so the division below never runs
            // with a zero divisor. With 3 of 10 orders, the fraction is 0.3 and the fill covers
            // 30% of the track width.
            if (data.numberOfOrderToQualify > 0) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(
                            data.countingOrders.toFloat().div(data.numberOfOrderToQualify)
                        )
                        .height(8.dp)
                        .background(
                            data.primaryColor,
                            RoundedCornerShape(8.dp)
                        )
                )
            }

            // Processing Icon
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .offset(x = 12.dp)
                    .align(Alignment.TopEnd)
            ) {
                // The icon is 19dp wide and at most 22.41dp tall, and loads from the target tier's
                // process icon with the current context.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(data.processIcon)
                        .crossfade(true)
                        .build(),
                    modifier = Modifier
                        .width(19.dp)
                        .heightIn(
                            min = 0.dp,
                            max = 22.41.dp
                        ),
                    contentDescription = "Tier Icon"
                )
            }
        }

    }
}
