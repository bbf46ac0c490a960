/*
 * Shows a horizontally scrolling row of utility cards when the state is a Success with a non-empty
 * list. UtilityBlock draws a section title and a LazyRow, and passes each item to
 * UtilityOrderItem, which draws the card itself. The caller's LazyListState drives both the scroll
 * position and the snap fling. The card size comes from the width parameter, and taps go back to
 * the caller through onActivity. The item's service type, its registration flag and showDot decide
 * which small marker appears beside the card title.
 */
package xyz.be.delivery.ui.revampv2.home.ui.utility

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.sectiontitle.SectionTitle
import xyz.be.core.ui.core.ui.table.rememberSnapFlingBehaviorCustom
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilityItem
import xyz.be.new_core_ui.components.badge.BeBadge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Entry composable for the block; width is treated as a dp count and sets every card's size.
 */
@Composable
fun UtilityBlock(
    recent: PadHomeUtilState,
    onActivity: (PadHomeUtilityItem) -> Unit,
    reOrderListState: LazyListState,
    width: Float,
    showDot: Boolean
    ) {
    // Loading, error and empty Success states draw nothing, not even the title.
    if (recent is PadHomeUtilState.Success && recent.util.isNotEmpty()) {
        val title = stringResource(id = R.string.pad_utils)
        SectionTitle(
            modifier = Modifier
                .testTag("btnMoreRecent")
                .clickableOnce { }
        ,
            value = title,
            showArrow = false
        )
        // The same reOrderListState is given to the row and to the custom snap fling, so snapping
        // follows the scroll position the caller holds and can restore.
        LazyRow(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(start = 0.dp, top = 4.dp, bottom = 0.dp),
            state = reOrderListState,
            flingBehavior = rememberSnapFlingBehaviorCustom(lazyListState = reOrderListState),
        ) {
            // Items are looked up by index in recent.util, so the row always shows the list in its
            // given order.
            items(count = recent.util.size) { index ->
                recent.util[index].also { item ->
                    Box(
                        modifier = Modifier.padding(top = 8.dp, start = 12.dp),
                        contentAlignment = Alignment.TopEnd
                    ) {

                        // Width and height are both fixed fractions of width, so the card keeps
                        // one aspect ratio. For example, a width of 360 gives 360 × 0.37 = 133.2
                        // dp wide and 360 × 0.2072 ≈ 74.6 dp tall. The click modifier sits last in
                        // the chain, after the size is set.
                        UtilityOrderItem(
                            modifier = Modifier
                                .padding(4.dp)
                                .width((width * 0.37f).dp)
                                .height((width * 0.2072f).dp)
                                .clickableOnce { onActivity(item) },
                            utilityItem = item,
                            showDot
                        )

                        // The badge is composed after the card inside a Box aligned TopEnd, so it
                        // is drawn over the card's top-right corner. A null or empty hashTags
                        // string shows no badge.
                        if (!item.hashTags.isNullOrEmpty()) {
                            BeBadge(uiState = BadgeUiState(
                                    category = BadgeCategory.LABEL,
                                    type = BadgeType.EXTRA_SPECIAL,
                                    size = BadgeSize.TINY,
                                    label = item.hashTags,
                                )
                            )
                        }
                    }
                }
            }
            item {
            }
        }
    }
}

/**
 * Draws one card. The caller's modifier carries its size, padding and click handling.
 */
@Composable
fun UtilityOrderItem(
    modifier: Modifier,
    utilityItem: PadHomeUtilityItem,
    showDot: Boolean,
) {
    // A flat card with 8 dp rounded corners, no elevation and a 1 dp outline border.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = BeColorV3.standard.white
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, BeColorV3.neutral.neutral100)
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopCenter
        ) {
            // The background image is composed first and fills the whole card with cropping, so
            // the title row is drawn on top of it.
            beImage(
                modifier = Modifier.fillMaxSize(),
                drawable = R.drawable.be_ics_picon_arrows_arrows_fullscreen24,
                contentScale = ContentScale.Crop,
                imageUrl = utilityItem.backgroundImage
            )

            Row(
              modifier = Modifier.padding(12.dp),
              verticalAlignment = Alignment.CenterVertically,
              horizontalArrangement = Arrangement.Start

            ) {
                // weight(1f, fill = false) lets a long title shrink instead of pushing the dot or
                // check icon out of the row. A null title shows as empty text.
                Text(
                    text = utilityItem.title ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    style = BeTypograpphyV3.caption.regularMedium
                )

                // A 10 dp circle built from a Spacer with a CircleShape background. It appears
                // only when showDot is set and the service type is "delivery_form".
                if (showDot && utilityItem.serviceType == "delivery_form") {
                    Spacer(
                        Modifier
                            .padding(start = 4.dp)
                            .background(BeColorV3.extended.blue500, CircleShape)
                            .width(10.dp)
                            .height(10.dp)
                    )
                }

                // The check icon needs a registered item of type "seller_club". It can never
                // appear together with the dot, because the two need different service types.
                if (utilityItem.isRegistered && utilityItem.serviceType == "seller_club") {
                    beImage(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .width(12.dp)
                            .height(12.dp),
                        drawable = R.drawable.be_ics_picon_user_interface_checkcircle,
                        colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}
