/*
 * Shows a horizontally scrolling row of tier cards, one per TierState in data, picking the card
 * composable from the state's subtype. Every card gets the same size, which is worked out from the
 * screen width. A 16dp spacer item sits at each end of the row. The caller supplies listState, so
 * the scroll and snap position lives outside this function and the caller can read or move it.
 */
@file:JvmName("TierHeadUi")

package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.head

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.CurrentOfTierMaintainCardUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.CurrentOfTierMaintainUpgradeCardUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.FutureOfTierCardUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.PastOfTierCardUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.TierState

@Composable
fun TierHead(
    data: List<TierState>,
    listState: LazyListState
) {

    // Card size comes from the device screen width, not from the row's measured width.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // The snap fling shares listState with the row, so a fling comes to rest lined up with an item
    // instead of stopping between cards.
    LazyRow(
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(listState)
    ) {
        // This spacer is a list item itself, so every card index in listState is one more than its
        // index in data: the first card is item 1.
        item {
            Box(modifier = Modifier.width(16.dp))
        }
        // Each card is the screen width minus 32dp wide, with 4dp on each side. For a 392dp screen
        // the card is 360dp wide and 360 × 0.5243902 ≈ 188.8dp tall.
        itemsIndexed(data) { _, item ->
            val modifier = Modifier.padding(start = 4.dp, end = 4.dp)
                .width(screenWidth - 32.dp)
                .height((screenWidth - 32.dp) * 0.5243902f)

            // Any other TierState draws nothing, but it still takes up an item slot, so listState
            // indices stay in step with data.
            when (item) {
                is TierState.CurrentOfTierMaintain -> {
                    CurrentOfTierMaintainCardUI(
                        modifier = modifier,
                        data = item
                    )
                }

                is TierState.CurrentOfTierMaintainUpgrade -> {
                    CurrentOfTierMaintainUpgradeCardUI(
                        modifier = modifier,
                        data = item
                    )
                }

                is TierState.FutureTier -> {
                    FutureOfTierCardUI(
                        modifier = modifier,
                        data = item
                    )
                }

                is TierState.PastTier -> {
                    PastOfTierCardUI(modifier = modifier, data = item)
                }

                else -> {
                    // nothing
                }
            }
        }
        // This spacer matches the leading one, leaving a 16dp margin after the last card when the
        // row is scrolled to the end.
        item {
            Box(modifier = Modifier.width(16.dp))
        }
    }
}
