@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
/*
 * Draws the collapsed summary of one delivery stop, built from the shared `Cell` layout with a
 * leading marker, text lines and a trailing chevron. `PickUpCollapse` shows a filled-in stop: the
 * name and phone, the address and a downward chevron. For a drop-off it adds a wrapping row of
 * small icon-and-label chips for price, goods type, gift, bulky, SMS and door-to-door.
 * `PickUpCollapseMissingInfo` shows a stop that still lacks details: a muted name, the address and
 * a right chevron, and the whole row is clickable. Both build the same leading marker from
 * `isSender`, `isRoundTrip`, `hideIndex` and `index`, with no state kept between compositions.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.util.longOrZero
import xyz.be.customer.R
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.GoodTypeItem

/**
 * The opt-in is needed for `FlowRow`, which lays out the chips. `item` and `price` only affect the
 * drop-off chip row and are ignored when `dropOff.isSender` is true.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PickUpCollapse(
    dropOff: DeliveryRequest,
    item: GoodTypeItem? = null,
    price: String? = null,
    modifier: Modifier? = null,
    hideIndex: Boolean,
    index: Int
) {
    // A null modifier falls back to the empty `Modifier`, so the padding below is always applied.
    val mod = modifier ?: Modifier
    // Bottom padding is 8dp for a drop-off, which has the chip row below it, and 12dp for the
    // sender, whose card ends after the header cell.
    Column(
        modifier = mod.padding(
            start = 16.dp, end = 16.dp, bottom =if (!dropOff.isSender) 8.dp else 12.dp
        ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The header cell holds the marker, the name and phone, the address and a chevron; its
        // 12dp top padding separates it from the card edge.
        Cell(
            leadingContent = {
                Box(
                    modifier = Modifier
                        .semantics {
                            // This exposes the `testTag` as a resource id so UI automation tools
                            // can find the marker box.
                            testTagsAsResourceId = true
                        }
                        .testTag("label_stop"), contentAlignment = Alignment.Center
                ) {
                    // A plain drop-off with a visible index gets a 24dp primary-colored circle.
                    // `isRoundTrip` is nullable, so only an explicit `true` counts as a round
                    // trip; null behaves like `false`.
                    if (!dropOff.isSender && !hideIndex && dropOff.isRoundTrip != true) {
                        Spacer(
                            modifier = Modifier
                                .background(
                                    BeColorV3.instance.primary.base(), shape = CircleShape
                                )
                                .width(24.dp)
                                .height(24.dp)
                        )
                    } else {
                        // This branch is reached for the sender, for a round trip, or for a plain
                        // drop-off with `hideIndex` set. The first two get the pickup icon, and
                        // only the last gets the navigation pin.
                        beImage(
                            image = null, drawable = if (dropOff.isSender || dropOff.isRoundTrip == true) {
                                R.drawable.be_ics_illicon_colored_pad_pickup
                            } else R.drawable.be_ic_illicon_pin_location_navigation_16_d, width = 24, height = 24
                        )
                    }
                    // This uses the same condition as the circle, so the number is drawn only on
                    // top of it, centered by the `Box`. The index is zero-based and displayed
                    // one-based: `index` 0 shows "1".
                    if (!hideIndex && (!dropOff.isSender && dropOff.isRoundTrip != true)) {
                        Text(
                            text = "${index + 1}",
                            modifier = Modifier,
                            style = BeTypograpphyV3.label.medium().copy(color = BeColorV3.instance.textColor.inverse()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            },
            titleContent = {
                Text(
                    text = "${dropOff.name} | ${dropOff.phoneNo}", modifier = Modifier
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("input_name_phone"), style = BeTypograpphyV3.label.large()
                )
            },
            subtitleContent = {
                Text(text = dropOff.address, Modifier
                    .semantics {
                        testTagsAsResourceId = true
                    }
                    .testTag("input_address"), style = BeTypograpphyV3.body.small().copy(color = BeColorV3.instance.textColor.body()))
            },
            trailingContent = {
                beImage(
                    image = null, width = 24, height = 24, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.muted), drawable = R.drawable.be_ics_chevron_down16
                )
            }, modifier = Modifier
                .padding(
                    top = 12.dp, bottom = 0.dp
                )
        )
        // The chip row exists only for drop-offs. The 24dp spacer fills the marker column so the
        // chips line up under the name and address.
        if (!dropOff.isSender) Cell(leadingContent = {
            Spacer(modifier = Modifier.width(24.dp))
        }, titleContent = {
            FlowRow {
                // This is one icon size shared by every chip, so all chips stay the same height.
                val iconSize = 16
                // The price chip is skipped when `price` is null or empty. Each chip's 12dp end
                // padding spaces it from the next, and its 4dp bottom padding spaces wrapped lines
                // in the `FlowRow`.
                if (!price.isNullOrEmpty()) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_biz_finance_money24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                    )
                    // The price text is parsed as a `Long`, and a non-numeric string gives null,
                    // which is handed to `longOrZero`. The result is scaled by 1000 before
                    // formatting, so "25" becomes 25000 with the currency suffix. The pattern and
                    // suffix list both come from `CurrencyFormat.currencySubFix`.
                    val money = (price.toLongOrNull().longOrZero() * 1000).formatWithSuffix(
                        "0" + CurrencyFormat.currencySubFix,
                        listOf(CurrencyFormat.currencySubFix)
                    )
                    Text(text = money, modifier = Modifier.padding(start = 4.dp), style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body()))
                }
                // The goods-type chip appears only when an item was passed, and it shows
                // `item.value` as the label.
                if (item != null) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_food_scale24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                    )
                    Text(text = item.value, modifier = Modifier.padding(start = 4.dp), style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body()))
                }
                // The gift chip's icon is tinted with the body text color, while every other chip
                // icon uses the icon color.
                if (dropOff.isGift == true) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_shopping_gift24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.body())
                    )
                    Text(
                        text = stringResource(R.string.text_gift_deli),
                        modifier = Modifier.padding(start = 4.dp),
                        style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body())
                    )
                }
                // `isBulkyPackage`, `useSmsService` and `useDoorToDoorService` are nullable, so a
                // chip appears only when its flag is exactly `true`.
                if (dropOff.isBulkyPackage == true) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_shopping_box24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                    )
                    Text(
                        text = stringResource(R.string.text_bulky_label),
                        modifier = Modifier.padding(start = 4.dp),
                        style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body())
                    )
                }
                if (dropOff.useSmsService == true) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_technology_mobile_chat24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                    )
                    // Unlike the other chip labels, this label is a fixed string rather than a
                    // string resource.
                    Text(text = "SMS", modifier = Modifier.padding(start = 4.dp), style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body()))
                }
                if (dropOff.useDoorToDoorService == true) Row(modifier = Modifier.padding(end = 12.dp, bottom = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    beImage(
                        image = null, drawable = R.drawable.be_ics_picon_user_interface_door24, width = iconSize, height = iconSize, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.icon())
                    )
                    Text(
                        text = stringResource(R.string.text_d2d_label),
                        modifier = Modifier.padding(start = 4.dp),
                        style = BeTypograpphyV3.caption.small().copy(color = BeColorV3.instance.textColor.body())
                    )
                }
            }
        })
    }
}

/**
 * This is the row for a stop whose details are still missing. `name` is shown in the muted color
 * in place of the name and phone, and tapping anywhere on the row calls `onClick`.
 */
@Composable
fun PickUpCollapseMissingInfo(
    name: String, dropOff: DeliveryRequest, hideIndex: Boolean, index: Int, onClick: (() -> Unit)? = null
) {
    // End padding is 8dp for a drop-off and 16dp for the sender; top and bottom padding are both
    // 12dp.
    val mod = Modifier.padding(
        start = 16.dp, top = 12.dp, end = if (!dropOff.isSender) 8.dp else 16.dp, bottom = 12.dp
    )
    // The click handler is attached through `clickableOnce` on the whole cell. When `onClick` is
    // null, a tap does nothing.
    Cell(modifier = mod.clickableOnce {
        onClick?.invoke()
    }, leadingContent = {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The marker follows the same rules as in `PickUpCollapse`: a numbered circle for a
            // plain drop-off with a visible index, the pickup icon for the sender or a round trip,
            // and the pin otherwise. This version carries no test tags.
            if (!dropOff.isSender && !hideIndex && dropOff.isRoundTrip != true) {
                Spacer(
                    modifier = Modifier
                        .background(
                            BeColorV3.instance.primary.base(), shape = CircleShape
                        )
                        .width(24.dp)
                        .height(24.dp)
                )
            } else {
                // The `else` branch only runs when the circle condition fails, so the pin is used
                // solely for a plain drop-off whose index is hidden.
                beImage(
                    image = null, drawable = if (dropOff.isSender || dropOff.isRoundTrip == true) {
                        R.drawable.be_ics_illicon_colored_pad_pickup
                    } else R.drawable.be_ic_illicon_pin_location_navigation_16_d, width = 24, height = 24
                )
            }
            // The number again overlays only the circle and is shown one-based. Unlike the header,
            // it sets no ellipsis or line limit.
            if (!hideIndex && (!dropOff.isSender && dropOff.isRoundTrip != true)) {
                Text(
                    text = "${index + 1}", modifier = Modifier, style = BeTypograpphyV3.label.medium().copy(color = BeColorV3.instance.textColor.inverse())
                )
            }
        }
    }, titleContent = {
        Text(
            text = name,
            style = BeTypograpphyV3.label.large().copy(color = BeColorV3.instance.textColor.muted)
        )
    }, subtitleContent = {
        Text(text = dropOff.address, style = BeTypograpphyV3.body.small().copy(color = BeColorV3.instance.textColor.body()))
    }, trailingContent = {
        beImage(
            image = null, width = 20, height = 20, colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.muted), drawable = R.drawable.be_ics_chevron_right_btn_medium
        )
    })
}
