/*
 * Renders a horizontally snapping carousel of banner cards from a RealItemBanner. The
 * RealItemBanner reports a very large virtual count, so the row can be scrolled far in either
 * direction. BeBanner iterates over those virtual positions, maps each one back to a real entry
 * with getItem, and chooses a size and a drawing routine from the entry's BannerType. Pad-home
 * banners are drawn by BannerItem as a rounded card holding a cropped image. In-trip banners go to
 * bannerItemFullContent with an explicit height. Taps report the tapped entry through
 * onBannerClick, and the caller owns the LazyListState, so it controls the scroll position.
 */
package xyz.be.core.ui.core.ui.banner

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3

/**
 * The card has no size of its own: the caller's modifier sets width, height and padding. The image
 * fills the card and is cropped into the 8dp rounded shape.
 */
@Composable
fun BannerItem(modifier: Modifier, item: BannerUIModel) {
    val cardElevation = CardDefaults.cardElevation(
        defaultElevation = 1.dp,
    )
    val cardColor = CardDefaults.cardColors(
        containerColor = BeColorV3.standard.white
    )
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = cardColor,
        elevation = cardElevation
    ) {
        beImage(
            modifier = Modifier.fillMaxSize().fillMaxHeight(),
            contentScale = ContentScale.Crop,
            imageUrl = item.getImageUrl()
        )
    }
}

/**
 * The same reOrderListState drives both the row and the snap fling behavior, so a fling settles
 * with an item aligned in the row.
 */
@Composable
fun BeBanner(
    reOrderListState: LazyListState,
    items: RealItemBanner<*>,
    carouselWidth: Dp,
    onBannerClick: (BannerUIModel) -> Unit
) {
    LazyRow(
        modifier = Modifier.wrapContentHeight(),
        state = reOrderListState,
        flingBehavior = rememberSnapFlingBehavior(lazyListState = reOrderListState),
        content = {

            this.items(items.getFakeCount()) {
                // The index here is virtual, so one real entry shows up at many positions,
                // wrapping around the list.
                val item = items.getItem(it)
                when (item.getType()) {
                    BannerType.BANNER_PAD_HOME -> {
                        // With several banners, each card is 32dp narrower than the carousel and
                        // has 4dp side padding, which leaves room for part of the next card. At
                        // 360dp, the card is 328dp wide and 328·2/7 ≈ 93.7dp tall. A single banner
                        // gets 16dp padding and a height taken from the full width: 360·2/7 ≈
                        // 102.9dp.
                        val modifier = if (items.getFakeCount() > 1) {
                            Modifier
                                .padding(start = 4.dp, end = 4.dp)
                                .width(carouselWidth - 32.dp)
                                .height((carouselWidth - 32.dp) * 2 / 7)
                        } else {
                            Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .width(carouselWidth - 32.dp)
                                .height((carouselWidth) * 2 / 7)
                        }

                        BannerItem(
                            modifier = modifier.clickableOnce(
                                onClick = { onBannerClick(item) }
                            ),
                            item = item
                        )
                    }

                    BannerType.BANNER_IN_TRIP -> {
                        val modifier = if (items.getFakeCount() > 1) {
                            Modifier
                                .padding(start = 4.dp, end = 4.dp)
                                .width(carouselWidth - 32.dp)
                        } else {

                            Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .width(carouselWidth - 32.dp)
                        }
                        // In-trip banners use a 9:32 ratio instead. At 360dp, this gives 328·9/32
                        // = 92.25dp with several banners, or 360·9/32 = 101.25dp for a single one.
                        val height = if (items.getFakeCount() > 1) {
                            ((carouselWidth - 32.dp) * 9) / 32
                        } else {
                            ((carouselWidth) * 9) / 32
                        }
                        BannerItemFullContent(
                            modifier = modifier.clickableOnce(
                                onClick = { onBannerClick(item) }),
                            imageHeight = height,
                            item = item
                        )
                    }

                    else -> {

                    }
                }

            }
        }
    )
}
