/*
 * Renders a home-screen flash sale card in Compose with a dishes tab and a promotions tab, and
 * turns taps into in-app deep links. FoodFlashSaleSectionWidget is the entry point. It maps the
 * current tab enum to an index and draws one of two headers: the tab bar when there is content, or
 * a compact logo-and-countdown row when the state is empty. Below the header it shows the dish
 * list or the coupon list on a gradient card. The tab bar stacks FoodFlashSaleTabItem shapes over
 * a fixed row of titles. The caller owns the selected tab and the remaining time, and changes
 * reach it only through the callbacks. Item taps first notify the caller, then open a deep link
 * through DeepLinkActivity, but only when the composition context is an Activity.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.newHome.uistate.FlashSaleCouponItemInfo
import xyz.be.customer.newHome.uistate.FlashSaleDishItemInfo
import xyz.be.customer.newHome.uistate.FlashSaleUIState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Draws the tab bar as layers: a rounded secondary-colour strip with both titles, overlaid by a
 * transparent TabRow. In that TabRow, the selected item paints a highlight shape and logo over its
 * title, while the unselected item paints nothing, so its plain title shows through.
 */
@Composable
private fun FlashSaleTabBar(
    selectedTabIndex: Int,
    tabs: List<FoodFlashSaleTabEnum>,
    remainingTime: Int,
    onSelectTab: (Int) -> Unit
) {
    // Only the corner on the selected tab's side is rounded: index 0 rounds the top-left corner,
    // and any other index rounds the top-right.
    val shape = if (selectedTabIndex == 0) {
        RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 0.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
    } else
        RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
    val context = LocalContext.current
    // The clip comes after the background in the modifier chain, so the primary background fills
    // the full rectangle and only the children are clipped by the shape.
    Box(
        modifier = Modifier
            .background(BeColorScheme.backgroundPrimary)
            .clip(shape),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .background(BeColorScheme.backgroundSecondary),
            contentAlignment = Alignment.Center
        ) {
            // The titles are hardcoded in DISH then PROMOTION order, so they line up with the tabs
            // list that the caller builds in the same order. With SpaceAround and a fixed 80dp
            // width, each title sits roughly centred in its half, under the equally split TabRow
            // items.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .padding(top = 11.dp, bottom = 11.dp)
                        .width(80.dp),
                    text = context.getString(FoodFlashSaleTabEnum.DISH.titleResId),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.tabTitle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    modifier = Modifier
                        .padding(top = 11.dp, bottom = 11.dp)
                        .width(80.dp),
                    text = context.getString(FoodFlashSaleTabEnum.PROMOTION.titleResId),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.tabTitle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The tab items draw their own selection shape, so no indicator or divider is shown
        TabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = Color.Transparent,
            indicator = {},
            divider = {}
        ) {
            // Each tab's index is passed back through onSelectTab. isFirst decides which way the
            // slanted shape leans and which logo is shown.
            tabs.forEachIndexed { index, _ ->
                FoodFlashSaleTabItem(
                    isSelected = index == selectedTabIndex,
                    isFirst = index == 0,
                    remainingTime = remainingTime,
                    onClick = {
                        onSelectTab(index)
                    }
                )
            }
        }
    }
}


/**
 * Stateless section: the selection and the countdown come from currentTabEnum and remainingTime,
 * and the section changes only when the caller updates them after onSelectTab.
 */
@Composable
fun FoodFlashSaleSectionWidget(
    remainingTime: Int,
    currentTabEnum: FoodFlashSaleTabEnum,
    flashSaleState: FlashSaleUIState,
    onSelectTab: (FoodFlashSaleTabEnum) -> Unit,
    onSelectFlashSaleItem: (FlashSaleDishItemInfo, Int) -> Unit,
    onSelectFlashSalePromotion: (FlashSaleCouponItemInfo, Int) -> Unit,
    onTrackingImpressionListItem: () -> Unit,
    onTrackingImpressionListPromo: () -> Unit
) {
    // This list fixes the index mapping, DISH to 0 and PROMOTION to 1. The tab bar, the re-tap
    // logic and the list choice below all rely on it.
    val tabs = listOf(FoodFlashSaleTabEnum.DISH, FoodFlashSaleTabEnum.PROMOTION)
    val selectedTabIndex = tabs.indexOf(currentTabEnum)
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                BeColorScheme.backgroundPrimary
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no tab bar above it, the empty-state card rounds all four corners. Otherwise only
        // the bottom corners are rounded, so the card's square top meets the tab bar.
        val shape = if (flashSaleState.isEmptyState())
            RoundedCornerShape(8.dp) else
            RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 0.dp,
                bottomEnd = 16.dp,
                bottomStart = 16.dp
            )
        if (!flashSaleState.isEmptyState())
            FlashSaleTabBar(
                selectedTabIndex = selectedTabIndex,
                tabs = tabs,
                remainingTime = remainingTime,
                onSelectTab = onSelect@{
                    // An index outside the tabs list is ignored instead of throwing.
                    val tab = tabs.getOrNull(it) ?: return@onSelect
                    // Tapping the tab that is already selected does not reselect it. On DISH with
                    // more items, it opens the full collection with the current countdown; on
                    // PROMOTION it does nothing. Tapping the other tab forwards that enum to the
                    // caller.
                    if (selectedTabIndex == it) {
                        if (tab == FoodFlashSaleTabEnum.DISH
                            && flashSaleState.hasMoreItems()
                        ) {
                            openCollectionDeepLink(
                                flashSaleState.flashSaleDishCollectionInfo?.collectionId ?: "",
                                remainingTime,
                                context
                            )
                        }
                    } else {
                        onSelectTab(tab)
                    }
                }
            ) else
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The empty-state header swaps the logo by tab: the flash sale title for DISH and
                // the unselected deal logo otherwise, followed by the countdown.
                val icon =
                    if (currentTabEnum == FoodFlashSaleTabEnum.DISH) R.drawable.ic_flash_sale_title else R.drawable.logo_flash_deal_unselected
                Image(
                    painter = painterResource(icon),
                    contentDescription = "flash_sale_block_bg",
                    modifier = Modifier
                        .width(112.dp)
                        .height(26.dp),
                )
                Spacer(Modifier.width(8.dp))
                FlashSaleCountDownWidget(remainingTime)
            }
        // The gradient runs vertically over 1000 px, with highlight at 0 and primary at 500 and
        // 1000. For example, at y = 250 px the colour is halfway between them, and from 500 px
        // down it is pure primary.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(
                    Brush.linearGradient(
                        colors = listOf(
                            BeColorScheme.backgroundHighlight,
                            BeColorScheme.backgroundPrimary,
                            BeColorScheme.backgroundPrimary,
                        ),
                        start = Offset(0.0f, 0.0f),
                        end = Offset(0.0f, 1000.0f)
                    )
                )
                .padding(horizontal = 0.5.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The decorative image is drawn first, so the list lies on top of it. BottomCenter
            // pins its 136dp height to the card's bottom.
            Image(
                painter = painterResource(R.drawable.flash_sale_block_bg),
                contentDescription = "flash_sale_block_bg",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(136.dp),
                contentScale = ContentScale.FillWidth,
            )
            // Index 0 shows the dish list, and any other index shows the coupon list.
            if (selectedTabIndex == 0) {
                // The list header appears only when more dishes exist and DISH is current. Tapping
                // it opens the same collection link as re-tapping the DISH tab.
                FlashSaleDishList(
                    listFlashSaleDishItem = flashSaleState.listFlashSaleItem,
                    status = flashSaleState.listFlashSaleItemStatus,
                    showViewAll = flashSaleState.hasMoreItems() && currentTabEnum == FoodFlashSaleTabEnum.DISH,
                    onTapViewAll = {
                        openCollectionDeepLink(
                            flashSaleState.flashSaleDishCollectionInfo?.collectionId ?: "",
                            remainingTime,
                            context
                        )
                    },
                    onTrackingImpressionListItem = onTrackingImpressionListItem,
                    onSelectFlashSaleItem = { item, index ->
                        onSelectFlashSaleItem(item, index)
                        openMerchantDeepLink(item.dishId, item.restaurantId, context)
                    }
                )
            } else {
                // A coupon tap reports the coupon and its index to the caller before opening the
                // coupon detail link.
                FlashSaleCouponList(
                    flashSaleState.listFlashCoupon,
                    flashSaleState.listFlashCouponStatus,
                    onSelectFlashSalePromotion = { coupon, index ->
                        coupon ?: return@FlashSaleCouponList
                        onSelectFlashSalePromotion(coupon, index)
                        openCouponDetailDeepLink(coupon.couponId, coupon.restaurantId, context)
                    },
                    onTrackingImpressionListPromo = onTrackingImpressionListPromo
                )
            }
        }
    }
}

/**
 * One tab cell that fills its share of the TabRow. The whole cell is clickable with no ripple
 * indication, and the interaction source is remembered so it survives recomposition.
 */
@Composable
fun FoodFlashSaleTabItem(
    isSelected: Boolean,
    isFirst: Boolean,
    remainingTime: Int,
    onClick: () -> Unit
) {
    val source = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Slanted tab background that leans towards the other tab
        Canvas(modifier = Modifier.matchParentSize()) {
            // Coordinates are fractions of the canvas size, so the shape scales with the cell. For
            // a 200 px wide first tab, the top edge runs to 160 px, curves down to about 182 px at
            // 20% of the height, and ends at 210 px on the bottom edge. That last point lies
            // outside the cell, so the foot of the slant reaches into the neighbouring tab.
            val path = Path()
            val width = size.width
            val height = size.height
            if (isFirst) {
                path.moveTo(0f, 0f)
                path.lineTo(width * 0.8f, 0f)
                path.quadraticBezierTo(
                    width * 0.890f, 0f, width * 0.909f, height * 0.200f
                )
                path.lineTo(width * 0.950f, height * 0.700f)
                path.quadraticBezierTo(
                    width * 0.980f, height, width * 1.050f, height
                )
                path.lineTo(0f, height)
                path.lineTo(0f, 0f)
            } else {
                // The second tab leans the other way, starting from the right edge. Its bottom
                // curve ends at about -10% of the width, past the cell's left edge.
                path.moveTo(width, 0f)
                path.lineTo(width * 0.2f, 0f)
                path.quadraticBezierTo(
                    width * 0.09f, 0f, width * 0.0701f, height * 0.2f
                )
                path.lineTo(width * 0.03f, height * 0.7f)
                path.quadraticBezierTo(
                    width * 0.005f, height, width * (-0.101f), height
                )
                path.lineTo(width, height)
                path.lineTo(width, 0f)
            }
            // The same path is filled in both states. When the tab is not selected, the fill is
            // transparent, so nothing visible is drawn.
            drawPath(
                path,
                color = if (isSelected) BeColorScheme.backgroundHighlight else Color.Transparent,
                style = Fill,
            )
        }
        if (isSelected) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When remainingTime is positive, the logo gets 0dp above and 4dp below, with the
                // countdown drawn underneath. For example, remainingTime 0 gives 11dp above and
                // 12dp below instead.
                Box(
                    modifier = Modifier.padding(
                        top = if (remainingTime > 0)
                            0.dp else 11.dp,
                        bottom = if (remainingTime > 0)
                            4.dp else 12.dp
                    ), contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(
                            if (isFirst)
                                R.drawable.logo_flash_sale_selected else
                                R.drawable.logo_flash_deal_selected
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .width(116.dp)
                            .height(30.dp)
                    )
                }
                FlashSaleCountDownWidget(remainingTime)
            }
        } else {
            // An unselected tab shows no logo or countdown, which leaves the static title from the
            // tab bar visible beneath it.
            Box(modifier = Modifier.matchParentSize())
        }
    }
}

/**
 * Builds the collection link from the id and the countdown. For example, id "abc" with 120 gives
 * food/collection?id=abc&remainingTime=120.
 */
fun openCollectionDeepLink(collectionId: String, remainingTime: Int, context: Context) {
    // When the context is not an Activity, the function returns without opening anything. The
    // other two link helpers behave the same way.
    val deepLinkActivity: Activity = (context as? Activity?) ?: return
    DeepLinkActivity.openDeepLink(
        deepLinkActivity,
        String.format(
            "xyz.be.customer://food/collection?id=%s&remainingTime=%s",
            collectionId,
            remainingTime
        )
    )
}

/**
 * Opens the coupon detail screen, with the coupon id as id and the restaurant id as a separate
 * parameter.
 */
fun openCouponDetailDeepLink(couponId: String, restaurantId: String, context: Context) {
    val deepLinkActivity: Activity = (context as? Activity?) ?: return
    DeepLinkActivity.openDeepLink(
        deepLinkActivity,
        String.format(
            "xyz.be.customer://food/coupon_detail?id=%s&restaurantId=%s",
            couponId,
            restaurantId
        )
    )
}

/**
 * In the merchant link, the restaurant id goes into id and the dish id into dishId, in the same
 * order as the format arguments. For example, restaurant "r1" and dish "d9" give
 * food/merchant?id=r1&dishId=d9.
 */
fun openMerchantDeepLink(dishId: String, restaurantId: String, context: Context) {
    val deepLinkActivity: Activity = (context as? Activity?) ?: return
    DeepLinkActivity.openDeepLink(
        deepLinkActivity,
        String.format(
            "xyz.be.customer://food/merchant?id=%s&dishId=%s",
            restaurantId,
            dishId
        )
    )
}
