/*
 * Renders the home screen's recent-orders section as a tappable section title followed by a
 * horizontally snapping row of order cards. RecentBlock turns each ActiveOrder into display
 * strings and passes them to RecentOrderItem, which only draws a card from those strings. The
 * caller owns the LazyListState, so the scroll position is kept outside this code. Taps on the
 * title, on a card and on a card's reorder action each go to their own callback.
 */
package xyz.be.delivery.ui.revampv2.home.ui.recent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.BeDrawableImage
import xyz.be.core.ui.core.ui.sectiontitle.SectionTitle
import xyz.be.core.ui.core.ui.table.rememberSnapFlingBehaviorCustom
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressNameWithSavedAddressForInput
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.delivery.ui.manage.model.ActiveOrder

/**
 * maxWidth is a plain Float that is read as a dp value when card widths are computed.
 */
@Composable
internal fun RecentBlock(recent: PadHomeRecentModelState, onActivity: () -> Unit, onReOrder: (ActiveOrder) -> Unit, onDetail: (ActiveOrder) -> Unit, reOrderListState: LazyListState, maxWidth: Float) {
    // Any state other than Success draws nothing, and a Success with an empty list also draws
    // nothing, not even the title.
    if (recent is PadHomeRecentModelState.Success) {
        if (recent.list.isNotEmpty()) {
            // Tapping the title calls onActivity.
            SectionTitle(
                value = stringResource(id = R.string.text_recent_order) + " ",
                showArrow = true,
                modifier = Modifier
                    .testTag("btnMoreRecent")
                    .clickableOnce {
                        onActivity()
                    }
            )
            // The snap fling behaviour is built from the same reOrderListState that drives the
            // row, so snapping follows the caller's list position.
            LazyRow(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp, bottom = 0.dp),
                state = reOrderListState,
                flingBehavior = rememberSnapFlingBehaviorCustom(reOrderListState)
            ) {
                items(recent.list) {
                    // With more than one order, each card is 72% of maxWidth, so a maxWidth of 360
                    // gives 259.2 dp and part of the next card stays visible. A single card gets
                    // maxWidth minus 32, so 360 gives 328 dp.
                    val modifier = if (recent.list.size > 1) {
                        Modifier
                            .padding(start = 12.dp)
                            .width(
                                width = (maxWidth * .72f).dp
                            )
                    } else Modifier
                        .padding(start = 12.dp, end = 0.dp)
                        .width(
                            width = (maxWidth - 32.dp.value).dp
                        )
                    // The date slot shows pickupName, or an empty string when it is null. Each
                    // address falls back to its fallback field when it is null or empty. When
                    // stopCount is above 1, the drop line shows the multiple-stop string with the
                    // count instead of an address; for example, 3 stops formats that string with
                    // 3.
                    RecentOrderItem(
                        modifier = modifier
                            .wrapContentHeight()
                            .clickableOnce {
                                // A tap anywhere on the card opens the detail for this order,
                                // apart from the action text, which has its own handler.
                                onDetail.invoke(it)
                            },
                        date = it.orderTime.orEmpty(),
                        pick = it.pickupAddressName.orEmpty().ifEmpty { it.pickupAddressLabel.orEmpty() }.getAddressNameWithSavedAddressForInput(),
                        drop = if (it.deliveriesCount.intOrZero() > 1) stringResource(id = R.string.pad_history_multiple_stop, it.deliveriesCount.intOrZero()) else
                            it.toAddressName.orEmpty().ifEmpty { it.toAddressLabel.orEmpty() }.getAddressNameWithSavedAddressForInput(),
                        {
                            // This positional lambda fills RecentOrderItem's onReOrder slot and
                            // sends the tapped order to the reorder callback.
                            onReOrder.invoke(it)
                        },
                        actionName = stringResource(id = R.string.text_recent_order_re_order)
                    )
                }
                // Adds one empty slot after the last card. It has no content.
                item {
                }
            }
        }
    }
}

/**
 * Draws a flat card with a 1 dp outline. tag prefixes the test tags, so the default "Recent" gives
 * btnRecentDate, btnRecentPickUp and btnRecentDropOff.
 */
@Composable
fun RecentOrderItem(modifier: Modifier, date: String, pick: String, drop: String, onReOrder: () -> Unit, actionName: String, tag: String = "Recent") {
    Card(
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = BeColorV3.instance.standard.white),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, BeColorV3.instance.neutral.neutral100),
        modifier = modifier
    ) {
        Column(
            Modifier
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Brings title, label and body from the typography object into scope for the text
            // styles below.
            with(BeTypograpphyV3) {
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start, modifier = Modifier.fillMaxWidth()) {
                    // Weight 1f lets the date take all the leftover width, which pushes the action
                    // text to the end of the row.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .testTag("btn${tag}Date"), text = date, style = title.bold
                    )
                    Text(
                        modifier = Modifier.clickableOnce {
                            onReOrder.invoke()
                        }, text = "$actionName ", style = label.body.copy(color = BeColorV3.instance.textColor.primary)
                    )
                }
                // Padding comes before height and background, so only a 1 dp line is coloured,
                // with 12 dp of empty space above and below it.
                Spacer(
                    Modifier
                        .padding(top = 12.dp, bottom = 12.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(BeColorV3.instance.neutral.neutral25)
                )
                // The pickup address goes through shortenAddress and is kept to one line, ending
                // in an ellipsis when it is too long.
                Row(Modifier.testTag("btn${tag}PickUp"), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    BeDrawableImage(resourceId = R.drawable.be_ics_illicon_colored_pad_pickup, width = 24, height = 24)
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp), text = shortenAddress(pick), style = body.style, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Mirrors the pickup row. The drop value may be the multiple-stop label, and it
                // also passes through shortenAddress.
                Row(Modifier.testTag("btn${tag}DropOff"), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    BeDrawableImage(resourceId = R.drawable.be_ics_illicon_colored_pad_dropoff, width = 24, height = 24)
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        text = shortenAddress(drop),
                        style = body.style,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
