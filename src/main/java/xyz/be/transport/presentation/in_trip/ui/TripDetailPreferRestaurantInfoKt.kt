/*
 * Renders the trip-detail block that suggests restaurants: a header with a title, a subtitle and
 * an optional view-all label, then a horizontally scrolling row of fixed-size restaurant cards.
 * TripDetailPreferRestaurantInfo reads preferRestaurantInfo from the trip UI state and hands each
 * Restaurant to RestaurantByTripDestinationItem, which stacks RestaurantItemImage,
 * DecoratedRestaurantName, PromotionTagItem and RestaurantItemRating. Every show/hide flag and
 * every text comes precomputed on the Restaurant fields, so these composables mostly lay them out.
 * Clicks flow back out through onClickViewAll and onClickItem, and onRestaurantsDropOffItemView
 * fires when the block first appears.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Builds the name as an annotated string that can carry an inline partner icon before the text,
 * then draws it inside a box of fixed height so the name section is the same size on every card,
 * e.g. a nameSectionHeight of 32 gives a 32 dp slot whether the name takes one line or maxLines
 * lines.
 */
@Composable
private fun DecoratedRestaurantName(
    isPartner: Boolean,
    name: String,
    isShowPartnerIcon: Boolean,
    partnerIcon: String,
    maxLines: Int,
    nameSectionHeight: Int,
) {
    // The badge needs both flags; this single value drives both the annotated string and the
    // inline map, so the placeholder id always has matching content.
    val showPartner = isPartner && isShowPartnerIcon
    val annotatedText =
        buildAnnotatedString {
            if (showPartner) {
                // This id must equal the key in inlineMap below, otherwise the icon is not drawn
                // at this position.
                appendInlineContent("partner")
                append(" ") // nếu có partner thì thêm khoảng trống
            }
            append(name)
        }

    val inlineMap =
        if (showPartner) {
            // The placeholder reserves 12 sp, which grows with the user's font scale, while the
            // image inside stays fixed at 12 dp; at a font scale of 1.0 the two are the same size.
            mapOf(
                "partner" to
                    InlineTextContent(
                        placeholder =
                            Placeholder(
                                width = 12.sp,
                                height = 12.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                            ),
                    ) {
                        AsyncImage(
                            model = partnerIcon,
                            modifier = Modifier.size(12.dp),
                            contentDescription = null,
                        )
                    },
            )
        } else {
            emptyMap()
        }

    Box(
        modifier =
            Modifier
                .height(nameSectionHeight.dp),
    ) {
        // The offset moves only where the text draws, 4 dp higher, not the space the fixed-height
        // box reserves; names longer than maxLines end in an ellipsis.
        Text(
            text = annotatedText,
            modifier =
                Modifier
                    .offset(0.dp, (-4).dp),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = BeTypography.restaurantNameStyle,
            color = BeColorUsage.textPrimary,
            inlineContent = inlineMap,
        )
    }
}

/**
 * Draws a rounded pill with a percentage icon and one line of text; when isShow is false it emits
 * nothing and takes no space, and the caller checks the same flag before adding its weighted
 * spacer.
 */
@Composable
private fun PromotionTagItem(
    text: String,
    isShow: Boolean,
) {
    if (isShow) {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(BeColorScheme.highlightBackground),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                    Modifier
                        .padding(horizontal = 4.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_shopping_percentage24),
                    modifier = Modifier.size(12.dp),
                    contentDescription = "",
                    tint = BeColorUsage.highlightIcon,
                )
                Spacer(modifier = Modifier.width(2.dp))
                // Drawn 1 dp above its laid-out position; a long tag is cut to one line with an
                // ellipsis.
                Text(
                    text = text,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = BeTypography.captionBold,
                    color = BeColorUsage.highlightText,
                    modifier = Modifier.offset(0.dp, (-1).dp),
                )
            }
        }
    }
}

/**
 * One card of 128 by 202 dp with 12 dp rounded corners and a 1 dp border; clickableDebounce sits
 * on the outer box, so a tap on the image, name or rating all reach onClick.
 */
@Composable
internal fun RestaurantByTripDestinationItem(
    restaurant: TripDetailPreferRestaurantInfo.Restaurant,
    onClick: () -> Unit = {},
) {
    Box(
        modifier =
            Modifier
                .width(128.dp)
                .height(202.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(BeColorScheme.white)
                .border(1.dp, BeColorScheme.cardBorder, RoundedCornerShape(12.dp))
                .clickableDebounce {
                    onClick()
                },
    ) {
        Column(
            modifier =
                Modifier
                    .wrapContentHeight(),
        ) {
            // The image block takes 128 dp of the 202 dp card, leaving 74 dp for the text column,
            // 58 dp of it inside the 8 dp padding.
            RestaurantItemImage(
                isShowStatusText = restaurant.isShowStatusText,
                statusText = restaurant.statusText,
                isShowCampaignFrame = restaurant.isShowCampaignFrame,
                campaignFrame = restaurant.campaignFrame,
                image = restaurant.image,
            )
            // fillMaxHeight makes this column take the rest of the card height, which gives the
            // weighted spacer below space to fill.
            Column(
                modifier =
                    Modifier
                        .padding(8.dp)
                        .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
            ) {
                DecoratedRestaurantName(
                    isPartner = restaurant.isPartner,
                    name = restaurant.name,
                    isShowPartnerIcon = restaurant.isShowPartnerIcon,
                    partnerIcon = restaurant.partnerIcon,
                    maxLines = restaurant.maxLineName,
                    nameSectionHeight = restaurant.nameSectionHeight,
                )
                PromotionTagItem(
                    text = restaurant.campaignTag,
                    isShow = restaurant.isShowCampaignTag,
                )
                // Only when a campaign tag is shown does this spacer absorb the leftover height
                // and push the rating to the bottom of the card; without it the rating sits
                // directly under the name section.
                if (restaurant.isShowCampaignTag) {
                    Spacer(Modifier.weight(1f))
                }
                RestaurantItemRating(
                    rating = restaurant.rating,
                    isShowRating = restaurant.isShowRating,
                )
            }
        }
    }
}

/**
 * Stacks up to three layers in one 128 dp box: the cropped photo, an optional campaign frame over
 * it and an optional dimmed status overlay on top; later children of a Box draw above earlier
 * ones, so this order decides what covers what.
 */
@Composable
private fun RestaurantItemImage(
    isShowStatusText: Boolean,
    statusText: String,
    isShowCampaignFrame: Boolean,
    campaignFrame: String,
    image: String,
) {
    Box(modifier = Modifier.fillMaxWidth().height(128.dp)) {
        // While the photo loads, the loading slot shows whatever tripDetailPreferRestaurantLambda
        // composes; Crop fills the whole 128 dp area and trims the overflow.
        SubcomposeAsyncImage(
            model = image,
            loading = {
                tripDetailPreferRestaurantLambda(it)
            },
            modifier = Modifier.fillMaxWidth().height(128.dp),
            contentDescription = "",
            contentScale = ContentScale.Crop,
        )

        if (isShowCampaignFrame) {
            // Fit scales the frame to lie wholly inside the box, keeping its aspect ratio, so it
            // may leave empty bands rather than being cut.
            AsyncImage(
                model = campaignFrame,
                contentDescription = "",
                modifier = Modifier.fillMaxWidth().height(128.dp),
                contentScale = ContentScale.Fit,
            )
        }

        if (isShowStatusText) {
            // fillMaxSize is bounded by the 128 dp parent, so the 40 percent dim covers exactly
            // the image area, and the status text wraps to at most three centered lines.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(BeColorUsage.overlay.copy(alpha = 0.4f))
                        .padding(8.dp), // cho nội dung chừa chút padding
            ) {
                Text(
                    text = statusText,
                    color = BeColorScheme.white,
                    style = BeTypography.labelMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Shows a star and the raw rating; toString prints Kotlin's default Double form, so 4.5 reads
 * "4.5" and 5.0 reads "5.0", with no rounding or fixed decimals.
 */
@Composable
private fun RestaurantItemRating(
    rating: Double,
    isShowRating: Boolean,
) {
    if (isShowRating) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier) {
            Image(
                modifier = Modifier.size(11.dp),
                painter = painterResource(id = R.drawable.ic_star_customer),
                contentDescription = "",
            )
            Spacer(Modifier.width(2.dp))
            Text(
                text = rating.toString(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = BeTypography.captionBold,
                color = BeColorUsage.textSecondary,
            )
        }
    }
}

/**
 * Entry point for the block; it renders nothing and reports no view when preferRestaurantInfo is
 * null or isShowBlockInfo is false.
 */
@Composable
internal fun TripDetailPreferRestaurantInfo(
    tripDetail: TripDetailUiState,
    onClickViewAll: (String) -> Unit,
    onClickItem: (TripDetailPreferRestaurantInfo.Restaurant, Int) -> Unit,
    onRestaurantsDropOffItemView: () -> Unit,
) {
    val preferRestaurantInfo = tripDetail.preferRestaurantInfo
    if (preferRestaurantInfo == null) return
    if (!preferRestaurantInfo.isShowBlockInfo) return
    val preferRestaurants = preferRestaurantInfo.restaurants
    val buttonName = preferRestaurantInfo.viewAllLabel

    // Keyed on Unit, so the callback runs once each time the block enters composition, not on
    // every recomposition; as it comes after the early returns, a hidden block never reports a
    // view.
    LaunchedEffect(Unit) {
        onRestaurantsDropOffItemView()
    }

    Box(
        modifier =
            Modifier
                .fillMaxWidth().wrapContentHeight().background(BeColorScheme.white),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 12.dp),
        ) {
            // SpaceBetween puts the title column at the start and the view-all label at the far
            // end of the row, inside its 16 dp horizontal padding.
            Row(
                modifier =
                    Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(Modifier) {
                    Text(
                        text = preferRestaurantInfo.title,
                        maxLines = 1,
                        style = BeTypography.title,
                        overflow = TextOverflow.Ellipsis,
                        color = BeColorUsage.textPrimary,
                    )
                    Text(
                        text = preferRestaurantInfo.subtitle,
                        maxLines = 1,
                        style = BeTypography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        color = BeColorUsage.textSecondary,
                    )
                }
                if (preferRestaurantInfo.isShowViewAll) {
                    // A fixed 81 by 28 dp touch area with the label in its top-end corner; the
                    // click passes the current label text to onClickViewAll.
                    Box(
                        contentAlignment = Alignment.TopEnd,
                        modifier =
                            Modifier
                                .width(81.dp)
                                .height(28.dp)
                                .clickableDebounce {
                                    onClickViewAll(buttonName)
                                },
                    ) {
                        Text(
                            text = buttonName,
                            style = BeTypography.buttonSmall,
                            color = BeColorUsage.textPrimary,
                        )
                    }
                }
            }
            // body
            Spacer(Modifier.height(8.dp))
            // The 16 dp content padding insets the first and last cards from the screen edges
            // while cards still scroll through that padding, and cards sit 8 dp apart.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.wrapContentHeight(),
            ) {
                // Items are keyed by position only and the click lambda captures index, so
                // onClickItem receives a restaurant together with its place in the list, e.g. the
                // third card reports 2.
                items(preferRestaurants.size) { index ->
                    RestaurantByTripDestinationItem(
                        restaurant = preferRestaurants[index],
                        onClick = {
                            onClickItem(preferRestaurants[index], index)
                        },
                    )
                }
                // When view-all is enabled, a trailing item after the last card gets the same
                // label and callback as the header, through renderItem.
                if (preferRestaurantInfo.isShowViewAll) {
                    item {
                        renderItem(
                            onClickViewAll = onClickViewAll,
                            buttonName = buttonName,
                        )
                    }
                }
            }
        }
    }
}
