/*
 * Draws one entry of a vehicle price list inside a lazy list: an outlined card with the vehicle
 * image, name, optional info, seat and tag badges, a description or max-fare message, the fare
 * with an optional surge icon and struck-through old fare, and an optional subscription strip
 * under the card. All content comes from a VehicleItem.PriceItem, while FareBottomSheetInfo only
 * sets the height of a spacer above the card. Taps on the info icon and tooltip dismissal go back
 * through callbacks. onSubscriptionClick is also fired by a side effect whenever the item switches
 * to using a subscription. Almost every view gets a test tag exposed as a resource id so UI
 * automation can find it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import java.util.concurrent.TimeUnit
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Builds one list row; it must be called from a LazyItemScope because the card uses
 * animateItemPlacement. isSelected picks which of the two fare strings is shown, and imageLoader
 * is used only for the surge icon. ExperimentalFoundationApi covers animateItemPlacement, and
 * ExperimentalComposeUiApi covers testTagsAsResourceId.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun selectVehiclePrice(
    scope: LazyItemScope,
    info: FareBottomSheetInfo,
    isSelected: Boolean,
    item: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onInfoClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onTooltipDismiss: () -> Unit
) {
    // Holders for the shared design tokens. corner is reused as the card corner radius, both
    // horizontal paddings, the tooltip x offset and the spacing between the row's children, so
    // changing it shifts all of them together.
    val colorUsage = BeColorUsage
    val borderWidth = 1.dp
    val corner = 8.dp
    // The tooltip is shown again only once its gap has passed since it was last displayed
    val tooltipVisible = item.tooltipContent.isNotEmpty() &&
            TimeUnit.MILLISECONDS.toSeconds(remember { System.currentTimeMillis() } - item.lastTimeTooltipDisplayed) > item.tooltipGapSeconds

    // Keyed on the flag, so the effect runs on first composition and again each time the flag
    // changes. The callback fires only when the flag is true: a change from true to false does
    // nothing. A recomposition with an unchanged value does not call it again.
    LaunchedEffect(item.isUsingSubscription) {
        if (item.isUsingSubscription) onSubscriptionClick()
    }

    // run makes the LazyItemScope the receiver, which is what gives access to animateItemPlacement
    // further down.
    scope.run {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The spacer's height scales with slideOffset. For example, 0.5 gives 4dp and 0
            // collapses it to nothing, so the gap above each card follows the sheet's slide state.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(info.slideOffset * 8.dp)
                    .background(colorUsage.surfaceBackground())
            )
            // Modifier order matters here. The surface background is painted first across the full
            // width, and the 8dp horizontal padding then insets everything after it. As a result,
            // the clip, card background and border are drawn only inside that inset, and the side
            // margins show the surface color. If background or padding were moved after clip, the
            // margins would take the card color.
            val baseModifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 64.dp)
                .animateItemPlacement()
                .background(colorUsage.surfaceBackground())
                .padding(horizontal = corner)
                .clip(RoundedCornerShape(corner))
                .background(BeColorScheme.cardBackground())
                .border(
                    width = borderWidth,
                    color = BeColorScheme.cardBorder(),
                    shape = RoundedCornerShape(corner)
                )
            // Width and height of the vehicle image.
            val iconSize = 40.dp
            // tooltipVisible works from a start time kept by remember, so it is captured once when
            // the item enters composition and does not advance on later recompositions. The
            // elapsed time is cut to whole seconds and must be strictly greater than the gap. For
            // example, 90,000 ms since the last display with a 60 s gap shows the tooltip, while
            // 60,999 ms becomes 60 s and hides it. An empty tooltipContent always hides it.
            Row(
                modifier = baseModifier
                    .tooltip(
                        visible = tooltipVisible,
                        offsetX = corner,
                        title = item.vehicleName,
                        content = item.tooltipContent,
                        onTooltipDismiss
                    )
                    .semantics {
                        // The content description includes the vehicle id, so vehicleId 3 gives
                        // "vehicleType_3". This lets each row be told apart, because every row
                        // shares the same test tag.
                        this.testTagsAsResourceId = true
                        this.contentDescription = "vehicleType_${item.vehicleId}"
                    }
                    .testTag("xyz.be.customer:id/llItemVehicle")
                    .padding(horizontal = corner),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(corner)
            ) {
                // No imageLoader is passed here, so this image uses Coil's default loader. A
                // progress indicator is shown while the request is loading.
                SubcomposeAsyncImage(
                    model = item.vehicleImageUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(iconSize)
                        .height(iconSize)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/ivVehicle"),
                    loading = {
                        CircularProgressIndicator()
                    }
                )

                // weight(1f) gives this column all the width left after the image and the fare
                // column. Long names and tags therefore shrink or ellipsize here instead of
                // pushing the fare off the edge.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // fixedRouteName is passed along with the vehicle name, and that component
                        // decides how the two are combined.
                        vehicleNameComponent(
                            fixedRouteName = item.fixedRouteName,
                            vehicleName = item.vehicleName
                        )
                        // The info icon appears only when the flag is set. Tapping it calls
                        // onInfoClick through clickableDebounce.
                        if (item.isShowVehicleInfo) {
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_userinterface_info_alt24),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .offset(y = 1.dp)
                                    .clickableDebounce(onInfoClick)
                                    .semantics {
                                        testTagsAsResourceId = true
                                    }
                                    .testTag("xyz.be.customer:id/imgInfo"),
                                tint = colorUsage.infoIconTint()
                            )
                        }
                        // The seat badge shows seatCount as plain digits, with a person icon next
                        // to it.
                        if (item.isShowSeat) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.be_ics_picon_user_profile24),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(12.dp)
                                        .height(12.dp)
                                        .offset(y = 1.dp)
                                        .semantics {
                                            testTagsAsResourceId = true
                                        }
                                        .testTag("xyz.be.customer:id/imgSeat"),
                                    tint = colorUsage.seatIconTint()
                                )
                                Text(
                                    text = item.seatCount.toString(),
                                    modifier = Modifier
                                        .offset(y = 1.dp)
                                        .semantics {
                                            testTagsAsResourceId = true
                                        }
                                        .testTag("xyz.be.customer:id/tvSeat"),
                                    color = colorUsage.seatTextColor(),
                                    style = BeTypography.caption()
                                )
                            }
                        }
                        // An empty vehicleTag hides the badge entirely. Otherwise the badge is at
                        // least 24dp wide, and its text is cut to one ellipsized line.
                        if (item.vehicleTag.isNotEmpty()) {
                            Box(
                                modifier = Modifier
                                    .widthIn(min = 24.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(BeColorScheme.tagBackground())
                                    .padding(horizontal = 4.dp)
                                    .offset(y = 1.dp)
                            ) {
                                Text(
                                    text = item.vehicleTag,
                                    modifier = Modifier
                                        .padding(bottom = 1.dp)
                                        .offset(y = (-1).dp)
                                        .semantics {
                                            testTagsAsResourceId = true
                                        }
                                        .testTag("xyz.be.customer:id/tvVehicleTag"),
                                    color = colorUsage.tagTextColor(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = BeTypography.tagText()
                                )
                            }
                        }
                    }
                    // The max-fare message and the vehicle description never appear together: a
                    // non-empty message takes the description's place and may run to two lines.
                    if (item.applyMaxFareMessage.isNotEmpty()) {
                        Text(
                            text = item.applyMaxFareMessage,
                            modifier = Modifier
                                .offset(y = (-1).dp)
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag("xyz.be.customer:id/tvApplyMaxFareMsg"),
                            color = colorUsage.bodyTextColor(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = BeTypography.caption()
                        )
                    } else {
                        // The description also receives fixedRouteName, and that component decides
                        // how the route affects the text.
                        vehicleDescriptionComponent(item.vehicleDescription, item.fixedRouteName)
                    }
                }

                // This column has no weight, so it is measured at its content width. Its items are
                // aligned to the right edge.
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A selected row shows selectedFare, and any other row shows fare, so the
                        // two strings may differ for the same vehicle.
                        Text(
                            text = if (isSelected) item.selectedFare else item.fare,
                            modifier = Modifier
                                .offset(y = (-1).dp)
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag("xyz.be.customer:id/tvVehicleFare"),
                            color = colorUsage.fareTextColor(),
                            style = BeTypography.fareText()
                        )
                        // The surge icon is loaded with the imageLoader passed in by the caller,
                        // not Coil's default. It is drawn only when isSurge is true.
                        if (item.isSurge) {
                            AsyncImage(
                                model = item.surgeIcon,
                                contentDescription = "",
                                imageLoader = imageLoader,
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .offset(y = (-1).dp)
                                    .semantics {
                                        testTagsAsResourceId = true
                                    }
                                    .testTag("xyz.be.customer:id/ivSurge")
                            )
                        }
                    }
                    // An empty oldFare hides the struck-through price, leaving only the current
                    // fare in this column.
                    if (item.oldFare.isNotEmpty()) {
                        Text(
                            text = item.oldFare,
                            modifier = Modifier
                                .offset(y = (-1).dp)
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag("xyz.be.customer:id/tvVehicleOldFare"),
                            color = colorUsage.oldFareTextColor(),
                            style = BeTypography.caption().copy(textDecoration = TextDecoration.LineThrough)
                        )
                    }
                }
            }
            // The subscription strip is drawn below the card, outside its border. Its 16dp side
            // inset is wider than the card's 8dp, so it is slightly narrower. Only its bottom
            // corners are rounded.
            if (item.isUsingSubscription) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorUsage.surfaceBackground())
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(bottomStart = corner, bottomEnd = corner))
                        .background(BeColorScheme.subscriptionBackground())
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/subscriptionView")
                        .padding(horizontal = corner, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Color.Unspecified leaves the drawable's own colors untinted.
                    Icon(
                        painter = painterResource(R.drawable.ic_subscription),
                        contentDescription = "",
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp),
                        tint = Color.Unspecified
                    )
                    // The title takes all the width the price does not use, and it is cut to one
                    // ellipsized line. The price stays whole at the end.
                    Text(
                        text = item.subscriptionTitle,
                        modifier = Modifier
                            .weight(1f)
                            .offset(y = (-1).dp)
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/tvSubscriptionTitle"),
                        color = colorUsage.bodyTextColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = BeTypography.subscriptionTitleText()
                    )
                    Text(
                        text = item.subscriptionPrice,
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/tvSubscriptionPrice"),
                        color = colorUsage.bodyTextColor(),
                        style = BeTypography.subscriptionPriceText()
                    )
                }
            }
        }
    }
}
