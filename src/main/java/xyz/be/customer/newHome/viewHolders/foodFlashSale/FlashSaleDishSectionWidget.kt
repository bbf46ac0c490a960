/*
 * Renders a horizontal strip of flash-sale dishes with Jetpack Compose. FlashSaleDishList chooses
 * between a ten-slot loading row and the real list. Once the data branch is shown it fires a
 * delayed impression callback, and it can append a trailing view-all slot. Each dish is drawn by
 * FlashSaleItemCardV2 as a stack of a cropped image, a custom-drawn banner holding
 * FlashSaleProgressBar, and a name and price footer. Taps go back to the caller through the
 * lambdas; the only state kept here is an interaction source.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.newHome.uistate.FlashSaleDishItemInfo
import xyz.be.customer.newHome.uistate.FlashSaleTabStatus
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Shows either the loading row or the dish row, depending on status. The row index that
 * onSelectFlashSaleItem receives is the item's position in listFlashSaleDishItem.
 */
@Composable
fun FlashSaleDishList(
    listFlashSaleDishItem: List<FlashSaleDishItemInfo>,
    status: FlashSaleTabStatus,
    showViewAll: Boolean,
    onTapViewAll: () -> Unit,
    onTrackingImpressionListItem: () -> Unit,
    onSelectFlashSaleItem: (FlashSaleDishItemInfo, Int) -> Unit,
) {
    val dataSize = listFlashSaleDishItem.size
    if (status == FlashSaleTabStatus.LOADING) {
        FlashSaleDishListLoadingView()
    } else {
        // Keyed on Unit, so the effect starts once each time the data branch enters composition.
        // New list contents alone do not restart it. Leaving LOADING and returning to the data
        // branch starts it again. Leaving the data branch cancels the delayed job.
        LaunchedEffect(key1 = Unit) {
            launch {
                delay(1500)
                onTrackingImpressionListItem.invoke()
            }
        }
        // one extra trailing slot for the "view all" button
        val size = if (showViewAll) dataSize + 1 else dataSize
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // With five dishes and showViewAll true, size is 6. Indices 0 to 4 render cards and
            // index 5 renders the view-all slot. With an empty list and showViewAll true, only the
            // view-all slot appears.
            items(size) { index ->
                if (index == (size) - 1 && showViewAll) {
                    // The view-all slot has a fixed 202dp by 100dp box, with its button and label
                    // centred vertically.
                    Column(
                        modifier = Modifier
                            .height(202.dp)
                            .width(100.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The double-tap guard is enabled, which is meant to keep a quick second
                        // tap from calling onTapViewAll again.
                        val buttonWidget = ButtonUiState(
                            category = ButtonCategory.ICON,
                            type = ButtonType.FLOATING,
                            size = ButtonSize.SMALL,
                            enableDebounceClick = true,
                            iconRes = R.drawable.be_ics_picon_arrows_chevron_right24,
                        )
                        BeButton(uiState = buttonWidget, onClick = onTapViewAll)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = LocalContext.current.getString(R.string.view_all_label),
                            style = BeTypography.labelStyle
                        )
                    }
                } else {
                    // This branch is reached only for index < dataSize, because the extra index is
                    // claimed above whenever showViewAll is set. The list lookup therefore stays
                    // in bounds.
                    val dishItem = listFlashSaleDishItem[index]
                    FlashSaleItemCardV2(item = dishItem, onSelectFlashSaleItem = {
                        onSelectFlashSaleItem.invoke(
                            dishItem,
                            index
                        )
                    })
                }
            }
        }
    }
}

/**
 * Uses the same padding and 8dp spacing as the loaded row. It renders a fixed ten slots regardless
 * of how many dishes eventually arrive.
 */
@Composable
private fun FlashSaleDishListLoadingView() {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(10) {
            // Each of the ten slots calls this shared composable with no item data.
            ComposableSingletonsFlashSaleDishSectionWidget.dishSectionLambda(this, it)
        }
    }
}

/**
 * A 128dp-wide card for one dish. The card body and the add button both call the same
 * onSelectFlashSaleItem, so either tap reports the same item.
 */
@Composable
fun FlashSaleItemCardV2(item: FlashSaleDishItemInfo, onSelectFlashSaleItem: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Card(
        modifier = Modifier
            .width(128.dp)
            .wrapContentHeight()
            .clickable(
                indication = null, interactionSource = interactionSource
            ) {
                onSelectFlashSaleItem()
            },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = BeColorScheme.surfaceColor,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Column {
            // A fixed 128 by 128 square. The image fills it, and the banner box is aligned to its
            // bottom so it overlays the lower edge of the image.
            Box(
                modifier = Modifier
                    .width(128.dp)
                    .height(128.dp)
            ) {
                AsyncImage(
                    model = item.dishItemImage,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(128.dp),
                    contentScale = ContentScale.Crop,
                )
                // The box's height comes only from FlashSaleProgressBar. The canvas uses
                // matchParentSize, which does not add to the parent's size. When the progress bar
                // is hidden, the box has no sized content and the banner shape collapses to zero
                // height.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                ) {
                    Canvas(
                        modifier = Modifier
                            .matchParentSize()
                    ) {
                        // The shape is laid out on 80% of the box width. For a 100px-wide box, w
                        // is 80, and the outline reaches x = 84 at the bottom. The banner
                        // therefore covers about the left 84% and leaves the image visible on the
                        // right.
                        val w = 0.80f * size.width
                        val h = size.height

                        // Tạo Path và tô màu
                        val path = Path().apply {
                            moveTo(0f, 0f)
                            // The top edge runs to 64px in the 100px example. The curve then bends
                            // down to (about 72.7, 0.2h), giving a rounded upper-right corner.
                            lineTo(w * 0.8f, 0f)
                            quadraticBezierTo(
                                w * 0.89f,
                                0f,
                                w * 0.909f,
                                h * 0.20f
                            )
                            // The right edge slants outward to 76px at 70% height. The second
                            // curve flares it to 84px along the bottom, so the right side leans
                            // rather than standing vertical.
                            lineTo(w * 0.95f, h * 0.7f)
                            quadraticBezierTo(
                                w * 0.98f,
                                h,
                                w * 1.05f,
                                h
                            )
                            // The path closes along the bottom and left edges, which hug the box's
                            // bottom-left corner.
                            lineTo(0f, h)
                            lineTo(0f, 0f)
                        }
                        // The fill is drawn first so the 1px border stroke sits on top of it. The
                        // fill hides the image beneath the banner.
                        drawPath(
                            path = path,
                            color = BeColorScheme.surfaceColor,
                            style = Fill,
                        )

                        // The same path is stroked, so the border also runs along the left and
                        // bottom edges, not only the curved right side.
                        drawPath(
                            path = path,
                            color = BeColorScheme.borderColor,
                            style = Stroke(width = 1f),
                        )
                    }

                    // flash sale progress
                    FlashSaleProgressBar(
                        sellingStatusTitle = item.sellingStatusTitle,
                        isShowSomeItemLeftWarning = item.isShowSomeItemLeftWarning,
                        isHideFlashSaleProgressBar = item.isHideFlashSaleProgressBar,
                        statusTitleColor = item.statusTitleColor,
                        progressBarWidth = item.progressBarWidth,
                        soldBarWidth = item.soldBarWidth
                    )
                }
            }
            // The footer gets its own surface background beneath the image area.
            Box(
                modifier = Modifier.background(
                    color = BeColorScheme.surfaceColor,
                )
            ) {
                Column(
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text(
                        text = item.dishItemName,
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = BeTypography.titleStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The price column sits on the left and the add button on the right, with both
                    // aligned to the bottom of the row.
                    Row (
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ){
                        Column (
                        ){
                            Text(
                                text = Utils.formatVnd(item.dishPrice),
                                color = BeColorUsage.priceTextColor,
                                style = BeTypography.priceStyle
                            )
                            Text(
                                text = Utils.formatVnd(item.dishOldPrice),
                                color = BeColorUsage.strikethroughTextColor,
                                style = BeTypography.captionStyle,
                                textDecoration = TextDecoration.LineThrough
                            )
                        }
                        // show option Button
                        val buttonWidget = ButtonUiState(
                            category = ButtonCategory.ICON,
                            size = ButtonSize.TINY,
                            enableDebounceClick = true,
                            iconRes = R.drawable.be_ics_picon_user_interface_i_add24,
                        )
                        // Only a normal tap reaches onSelectFlashSaleItem.
                        BeButton(
                            uiState = buttonWidget,
                            onClick = onSelectFlashSaleItem)
                    }
                }
            }
        }
    }
}

/**
 * Draws a status title over a thin two-layer bar whose overall width is progressBarWidth dp.
 */
@Composable
fun FlashSaleProgressBar(
    sellingStatusTitle: String,
    isShowSomeItemLeftWarning: Boolean,
    isHideFlashSaleProgressBar: Boolean,
    statusTitleColor: Color,
    progressBarWidth: Int,
    soldBarWidth: Float,
) {
    // Returns before emitting anything, which is what leaves the card banner with no height.
    if (isHideFlashSaleProgressBar) return
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The column is offset 8dp from the start and 5dp from the top, inside the banner.
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 5.dp)
                .width(progressBarWidth.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (isShowSomeItemLeftWarning) {
                    Spacer(modifier = Modifier.width(15.dp))
                }
                Text(
                    text = sellingStatusTitle,
                    color = statusTitleColor,
                    style = BeTypography.captionStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            // The track and the fill are stacked in one 3dp box, with the fill drawn over the
            // track from the start edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .background(
                            BeColorScheme.progressTrackColor,
                            RoundedCornerShape(4.dp)
                        )
                )
                // The fill width is soldBarWidth in dp, used as given, not as a fraction of the
                // track. With progressBarWidth 100 and soldBarWidth 40, it covers 40% of the
                // track. Only its start corners are rounded, so its end meets the track squarely.
                Box(
                    modifier = Modifier
                        .width(soldBarWidth.dp)
                        .height(3.dp)
                        .background(
                            BeColorScheme.progressIndicatorColor,
                            RoundedCornerShape(
                                topStart = 4.dp, bottomStart = 4.dp, topEnd = 0.dp, bottomEnd = 0.dp
                            )
                        )
                )
            }
        }
        // The icon belongs to the outer box, not the column. It is pinned to the bottom-start
        // corner and nudged 4dp right and 1dp down, so it overlaps the 15dp gap reserved in the
        // title row.
        if (isShowSomeItemLeftWarning) {
            Image(
                painter = painterResource(id = R.drawable.ic_flash_sale_sold_item),
                contentDescription = "ic_flash_sale_sold_item",
                modifier = Modifier
                    .offset(4.dp, 1.dp)
                    .align(Alignment.BottomStart)
                    .width(15.dp)
                    .height(19.dp),
            )
        }
    }
}
