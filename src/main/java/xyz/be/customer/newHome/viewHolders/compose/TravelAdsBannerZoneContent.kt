/*
 * Renders a travel ads banner in Compose: a cropped background image sits behind a title and a
 * horizontally scrolling row of ad cards. The public section function draws nothing when there is
 * no banner or no ads. Otherwise the content function owns the row's scroll state and hands it to
 * TrackAdExposure. It also converts the index-based impression and exposure callbacks back into ad
 * objects. The item and image functions build each card from the ad's image, name and tag, and a
 * tap passes that ad to onAdClicked through clickableDebounce.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.newHome.tracking.TrackAdExposure
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun TravelAdsBannerSection(
    banner: TravelAdsBanner?,
    onAdImpression: (List<TravelAdsBanner.TravelAd>) -> Unit,
    onAdExposure: (Map<TravelAdsBanner.TravelAd, Any?>) -> Unit,
    onAdClicked: (TravelAdsBanner.TravelAd) -> Unit,
) {
    // Returning early emits no layout, so a missing or empty banner takes no space and never
    // starts exposure tracking.
    if (banner == null || banner.travelAds.isEmpty()) return
    TravelAdsBannerSectionContent(banner, onAdImpression, onAdExposure, onAdClicked)
}

@Composable
private fun TravelAdsBannerSectionContent(
    banner: TravelAdsBanner,
    onAdImpression: (List<TravelAdsBanner.TravelAd>) -> Unit,
    onAdExposure: (Map<TravelAdsBanner.TravelAd, Any?>) -> Unit,
    onAdClicked: (TravelAdsBanner.TravelAd) -> Unit,
) {
    // This single state is given to both the LazyRow and TrackAdExposure, so the tracker sees the
    // real scroll position. Remembering it keeps that position across recompositions.
    val listingState = rememberLazyListState()
    val travelAdsList = banner.travelAds

    // The tracker reports list indexes. Both lambdas turn those indexes into ads using
    // travelAdsList, which is captured from this composition.
    TrackAdExposure(
        listingState,
        50,
        { indexes ->
            // Visible indexes are mapped back to ads, skipping indexes outside the list
            onAdImpression.invoke(indexes.mapNotNull { travelAdsList.getOrNull(it) })
        },
        { indexesMap ->
            // Exposure values are re-keyed from list index to ad
            onAdExposure.invoke(indexesMap.mapKeys { travelAdsList[it.key] })
        },
    )

    // The Box gets its size from the Column, and the background then fills that size.
    Box(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // This is composed first so it draws beneath the title and cards. Because it uses
        // matchParentSize, the image's own size never changes the banner's height.
        TravelAdsBackground(backgroundImageUrl = banner.backgroundImageUrl)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // title
            Text(
                text = banner.title,
                style = BeTypography.sectionTitle.copy(
                    color = BeColorUsage.textPrimary,
                ),
                modifier = Modifier.padding(start = 16.dp, top = 26.dp),
            )

            // List Items
            LazyRow(
                state = listingState,
                contentPadding = PaddingValues(horizontal = 16.dp), // Tạo khoảng trống ở hai bên
                horizontalArrangement = Arrangement.spacedBy(12.dp), // Khoảng cách giữa các item
                modifier = Modifier.padding(top = 14.dp, bottom = 12.dp),
            ) {
                // Keying by adId keeps each item's remembered state with the same ad when the list
                // changes. Compose requires these keys to be unique within the row.
                items(travelAdsList.size, key = { travelAdsList[it].adId }) { index ->
                    val ad = travelAdsList[index]
                    // Keying the remember on both the callback and the ad gives TravelAdItem the
                    // same onClick instance across recompositions. A new lambda is made only when
                    // either one changes.
                    val onClick = remember(onAdClicked, ad) { { onAdClicked(ad) } }

                    TravelAdItem(
                        ad = ad,
                        onClick = onClick,
                    )
                }
            }
        }
    }
}

@Composable
private fun BoxScope.TravelAdsBackground(
    backgroundImageUrl: String?,
) {
    // The empty loading and error slots draw nothing, so the title and cards show on the plain
    // area until the image loads, or indefinitely if it fails.
    SubcomposeAsyncImage(
        model = backgroundImageUrl,
        contentDescription = null,
        modifier = Modifier
            .matchParentSize(),
        // Set crop scaleType
        contentScale = ContentScale.Crop,
        // Loading / error placeholders
        loading = { },
        error = { },
    )
}

@Composable
private fun TravelAdItem(
    ad: TravelAdsBanner.TravelAd,
    onClick: () -> Unit,
) {
    // The shadow and the Card share one shape, so the shadow's outline follows the rounded
    // corners. With clip = false, clipping is left to the Card.
    val shape = RoundedCornerShape(8.dp)
    Card(
        modifier = Modifier
            .wrapContentSize()
            .shadow(elevation = 2.dp, shape = shape, clip = false)
            .clickableDebounce(onClick),
        shape = shape,
    ) {
        // The fixed 120 dp width gives every card in the row the same width.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .width(120.dp)
                .background(BeColorUsage.cardBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TravelAdImage(ad.imageUrl)

            // Setting minLines equal to maxLines reserves two lines of height even for a short
            // name. This keeps the tags and card bottoms aligned across the row.
            Text(
                text = ad.name,
                style = BeTypography.itemTitle.copy(
                    color = BeColorUsage.textPrimary,
                ),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // The order of modifiers matters here. The first padding insets the tag pill 8 dp from
            // the card edges, the background paints the pill, and the second padding spaces the
            // text inside it.
            Text(
                text = ad.tag,
                style = BeTypography.label.copy(
                    color = BeColorUsage.tagText,
                ),
                modifier = Modifier
                    .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp)
                    .background(
                        color = BeColorScheme.tagBackground,
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun TravelAdImage(url: String) {
    // Áp dụng hiệu ứng góc bo tròn khi hiển thị ảnh, tránh việc ảnh bị vuông vức
    val shape = remember { RoundedCornerShape(8.dp, 8.dp) }

    // The error slot fills the 120 dp image area with the placeholder colour in the same
    // top-rounded shape, so a failed image keeps the card's layout.
    SubcomposeAsyncImage(
        model = url,
        contentDescription = null,
        modifier = Modifier
            .height(120.dp)
            .clip(shape),
        contentScale = ContentScale.Crop, // Set crop scaleType
        loading = { },
        error = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BeColorScheme.placeholderBackground, shape),
            )
        },
    )
}
