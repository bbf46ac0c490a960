/*
 * Supplies a SubcomposeAsyncImage loading slot that fills the image's space with a skeleton while
 * it loads.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The Loading state argument is not read; one shared lambda instance serves all uses.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailSubscriptionAddOnLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Renders the subscription add-on card on the trip detail screen. It shows a heading, then a
 * bordered tappable block with an icon, a title and one row per coupon with a quantity badge, and
 * finally a price row with a link-styled label. Everything comes from the add-on info held on
 * TripDetailUiState, and nothing is drawn when that info is null or has no coupons. An impression
 * is reported once through onSubscriptionAddOnView when the card enters composition. A tap passes
 * the add-on's subscriptionOrderId to onSubscriptionAddOnClick.
 */
/**
 * Stateless apart from the one-shot effect: all data comes from tripDetail and both user events go
 * out through the two callbacks, so the caller owns navigation and tracking.
 */
@Composable
fun TripDetailSubscriptionAddOnInfo(
    tripDetail: TripDetailUiState,
    onSubscriptionAddOnClick: (String) -> Unit,
    onSubscriptionAddOnView: () -> Unit,
) {
    val subscriptionAddOnInfo = tripDetail.subscriptionAddOnInfo
    // Returning before the LaunchedEffect means no impression is reported while the add-on info is
    // missing.
    if (subscriptionAddOnInfo == null) return

    // An empty coupon list hides the whole card, even if heading, title and prices are filled in.
    if (subscriptionAddOnInfo.coupons.isEmpty()) return

    // Keyed on Unit, so recompositions with a new tripDetail do not report again. If the info
    // turns null or empty and later returns, the effect leaves and re-enters composition and the
    // view is reported a second time.
    LaunchedEffect(Unit) {
        onSubscriptionAddOnView()
    }

    // Inside both this and the BeColorUsage receiver, the this@with labels below make sure the
    // add-on's own properties are read.
    with(subscriptionAddOnInfo) {
        val padding = 16.dp

        // Brings the BeColorUsage helpers such as textPrimary() and backgroundPrimary() into scope
        // as plain calls.
        BeColorUsage.run {
            // Background is applied before padding so it fills the 16dp inset too.
            // animateContentSize smooths height changes, for example when the number of coupons
            // changes.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundPrimary())
                    .animateContentSize()
                    .padding(all = padding)

            ) {

                // The heading is limited to one line and ellipsized so a long text cannot push the
                // block down.
                Text(
                    text = subscriptionAddOnText,
                    color = textPrimary(),
                    style = BeTypography.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.height(4.dp))

                // Border comes before padding, so the outline sits at the outer edge and the
                // content is inset 12dp inside it. clickableDebounce makes the whole bordered
                // block the tap target.
                Column(
                    modifier = clickableDebounce(
                        modifier = Modifier
                            .border(1.dp, BeColorScheme.outline, RoundedCornerShape(8.dp))
                            .padding(12.dp),
                        onClick = { onSubscriptionAddOnClick(this@with.subscriptionOrderId) }
                    )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Coil loads iconUrl into a 48dp square. Clip runs before border, so the
                        // image corners are rounded under the outline. FillBounds stretches the
                        // image to the square without keeping its aspect ratio, and a
                        // divider-coloured box shows while loading.
                        SubcomposeAsyncImage(
                            model = this@with.iconUrl,
                            contentDescription = "",
                            modifier = Modifier
                                .size(48.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .border(1.dp, BeColorScheme.outline, RoundedCornerShape(4.dp)),
                            loading = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(BeColorScheme.divider)
                                )
                            },
                            contentScale = ContentScale.FillBounds,
                        )

                        // A fixed 12dp gap separates the icon from the text column.
                        Spacer(Modifier.width(12.dp))

                        // weight(1f) gives this column the row width left after the 48dp icon and
                        // the 12dp gap, so long titles ellipsize instead of overflowing.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = this@with.title,
                                color = textPrimary(),
                                style = BeTypography.body,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Separates the title from the coupon list by 8dp.
                            Spacer(Modifier.height(8.dp))

                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                // One row per coupon, spaced 4dp apart by the parent arrangement.
                                // The list is not capped, so card height grows with the coupon
                                // count.
                                for (item in this@with.coupons) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The weighted title takes the free width and shrinks
                                        // first, so the quantity badge always keeps its full size
                                        // at the row end.
                                        Text(
                                            text = item.title,
                                            modifier = Modifier
                                                .align(Alignment.CenterVertically)
                                                .weight(1f),
                                            color = textPrimary(),
                                            style = BeTypography.caption,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )

                                        // The badge is a small rounded outline-coloured pill with
                                        // 4dp horizontal and 1dp vertical padding around the
                                        // count.
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(BeColorScheme.outline)
                                                .padding(
                                                    start = 4.dp,
                                                    top = 1.dp,
                                                    end = 4.dp,
                                                    bottom = 1.dp
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // The amount is prefixed with x, so an amount of 2
                                            // renders as x2.
                                            Text(
                                                text = "x${item.amount}",
                                                color = BeColorUsage.textPrimary,
                                                style = BeTypography.captionSmall,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Spacing and a divider separate the coupon block from the price row.
                    Spacer(Modifier.height(8.dp))

                    // A Spacer with a 1dp height and a divider background serves as the horizontal
                    // rule across the block.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.divider)
                    )

                    Spacer(Modifier.height(8.dp))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The current price is shown as given, with no formatting applied here.
                        Text(
                            text = price,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = textPrimary(),
                            style = BeTypography.body,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // The original price is shown struck through only when it differs
                        if (price != originalPrice) {
                            // This gap exists only together with the original price. The
                            // comparison is plain string equality, so two texts for the same
                            // amount written differently still count as different.
                            Spacer(Modifier.width(4.dp))

                            Text(
                                text = originalPrice,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = textSecondary(),
                                style = BeTypography.bodySmall,
                                textDecoration = TextDecoration.LineThrough,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        // This weighted spacer pushes the detail text and chevron to the right end
                        // of the row.
                        Spacer(modifier = Modifier.weight(1f))

                        // Styled as a link, but it has no click handler of its own; taps go to the
                        // enclosing block.
                        Text(
                            text = detailText,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = textLink(),
                            style = BeTypography.bodyStrong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        Spacer(Modifier.width(4.dp))

                        // The chevron shares the link tint and is vertically centred with the
                        // texts; like the label, it is not separately clickable.
                        Icon(
                            painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                            contentDescription = "",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.CenterVertically),
                            tint = textLink(),
                        )
                    }
                }
            }
        }
    }
}

// The BeColorUsage helpers that the block above calls inside BeColorUsage.run { }.
private fun BeColorUsage.backgroundPrimary() = backgroundPrimary
private fun BeColorUsage.textPrimary() = textPrimary
private fun BeColorUsage.textSecondary() = textSecondary
private fun BeColorUsage.textLink() = textLink
private fun BeColorUsage.clickableDebounce(modifier: Modifier, onClick: () -> Unit): Modifier =
    modifier.clickableDebounce(onClick)
