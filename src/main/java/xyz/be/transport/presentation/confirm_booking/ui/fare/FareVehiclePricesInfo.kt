/*
 * Shows the label on one line, styled by whether vehicleName is empty: a coloured, rounded badge
 * when it is non-empty and plain text when it is empty. Both branches use the same test tag, so UI
 * tests find the label by one resource id whatever its style.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextDecoration
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.transport.presentation.ultis.clickWithoutRipple
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FareCancelFeeInfo
import xyz.be.transport.presentation.ultis.clickableDebounce
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.text.style.TextAlign
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.draw.alpha
import xyz.be.transport.presentation.confirm_booking.uistate.FareInsuranceInfo
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import java.util.concurrent.TimeUnit

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleNameComponent(vehicleName: String, label: String) {
    // A non-empty vehicle name shows the label as a badge with a rounded background
    if (vehicleName.isNotEmpty()) {
        // Background comes before padding, so the padding sits inside the rounded shape; reversing
        // the order would leave the padding outside the badge.
        Text(
            text = label,
            modifier = Modifier
                .background(
                    color = BeColorScheme.badgeBackground,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 4.dp, vertical = 1.dp)
                .semantics {
                    // Lets the test tag appear as a resource id to Android UI testing tools.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/tvVehicleName"),
            color = BeColorUsage.badgeText,
            style = BeTypography.badgeStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    } else {
        // Only colour and style differ from the badge branch; label is shown in both, never
        // vehicleName.
        Text(
            text = label,
            modifier = Modifier
                .semantics {
                    // The tag matches the badge branch so tests need no per-style lookup.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/tvVehicleName"),
            color = BeColorUsage.plainText,
            style = BeTypography.plainStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/*
 * Renders one row of a vehicle fare list inside a lazy list: an image on the left, a middle column
 * with the name, an optional seat count, an optional tag and a description, and a right column
 * with the fare, an optional surge icon and an optional struck-through old fare. Everything shown
 * comes from one VehicleItem.PriceItem. The only event is onSelect with that same item when the
 * row is tapped. Which optional parts appear depends only on the item's flags and on whether its
 * label and old-fare strings are empty.
 */
/**
 * One selectable vehicle row with its image, name, seats, tag, fare and old fare.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun VehiclePrice(
    scope: LazyItemScope,
    priceItem: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onSelect: (VehicleItem.PriceItem) -> Unit
) {
    val colorUsage = BeColorUsage
    // The LazyItemScope receiver is needed because animateItemPlacement exists only on it, so this
    // composable can only be called from inside a lazy list item, where the row animates when its
    // position in the list changes.
    with(scope) {
        // Modifier order matters here: background and the tap handler come before padding. So the
        // whole 64dp-high, full-width area is tinted and clickable, including the 16dp side
        // padding, and only the content is inset.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .animateItemPlacement()
                .background(colorUsage.backgroundPrimary)
                .clickWithoutRipple({ onSelect(priceItem) })
                .semantics {
                    // Turning on testTagsAsResourceId lets UI automation tools find this row's
                    // testTag, and the nested ones below, as resource ids.
                    testTagsAsResourceId = true
                    // Builds a distinct label for each row from its id: vehicleId 7 gives
                    // "vehicleType_7". Tests can then pick one vehicle among rows that share the
                    // same tags.
                    contentDescription = "vehicleType_${priceItem.vehicleId}"
                }
                .testTag("xyz.be.customer:id/llItemVehicle")
                .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            // The image is fixed at 40 by 40dp and the loading slot is empty, so nothing is drawn
            // until the image arrives. The row's fixed 64dp height keeps the layout from shifting
            // meanwhile.
            SubcomposeAsyncImage(
                model = priceItem.vehicleImageUrl,
                contentDescription = "",
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/ivVehicle"),
                loading = { }
            )
            // weight(1f) gives this column all the width left after the image and the fare column.
            // The fare column therefore keeps its natural width and stays at the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the route name and the vehicle name are passed in; how they are shown
                    // is decided inside vehicleNameComponent.
                    vehicleNameComponent(priceItem.fixedRouteName, priceItem.vehicleName)
                    // The seat count appears only when isShowVehicleMaxSeat is set. The number is
                    // printed with toString, so a maximum of 4 shows as "4" next to a 12dp person
                    // icon.
                    if (priceItem.isShowVehicleMaxSeat) {
                        Row(
                            modifier = Modifier.padding(bottom = 1.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // The icon and the number are each moved 1dp down with offset. This
                            // shifts only where they are drawn, not their measured size, so the
                            // row's layout is unchanged.
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_user_profile24),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .offset(y = 1.dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/imgSeat"),
                                tint = colorUsage.iconSecondary
                            )
                            Text(
                                text = priceItem.vehicleMaximumSeat.toString(),
                                style = BeTypography.caption,
                                color = colorUsage.textSecondary,
                                modifier = Modifier
                                    .offset(y = 1.dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/tvSeat")
                            )
                        }
                    }
                    // An empty label skips the tag entirely, so no empty pill is drawn.
                    if (priceItem.vehicleLabel.isNotEmpty()) {
                        // widthIn(min = 24.dp) keeps even a one-letter tag at least 24dp wide.
                        // clip comes before background so the tint gets the 4dp rounded corners.
                        // The box is offset 1dp down while its text is offset 1dp up, so the pill
                        // moves but the text stays put.
                        Box(
                            modifier = Modifier
                                .widthIn(min = 24.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(BeColorScheme.tagBackground)
                                .padding(horizontal = 4.dp)
                                .offset(y = 1.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // A long label is cut to one line with an ellipsis rather than
                            // wrapping past the row's fixed height.
                            Text(
                                text = priceItem.vehicleLabel,
                                color = colorUsage.textOnTag(),
                                overflow = TextOverflow.Ellipsis,
                                style = BeTypography.overline,
                                maxLines = 1,
                                modifier = Modifier
                                    .padding(bottom = 1.dp)
                                    .offset(y = (-1).dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/tvVehicleTag")
                            )
                        }
                    }
                }
                // fixedRouteName is passed along with the description, so what VehicleDescription
                // shows may depend on the route as well.
                VehicleDescription(priceItem.vehicleDescription, priceItem.fixedRouteName)
            }
            // This column has no weight, so it is measured at its natural width. End alignment
            // right-aligns the old fare under the current fare.
            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                val beTypography = BeTypography
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // vehicleFare is a ready-made string shown verbatim; no formatting happens
                    // here.
                    Text(
                        text = priceItem.vehicleFare,
                        style = beTypography.titleSmall,
                        color = colorUsage.textPrimary,
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/tvVehicleFare")
                    )
                    // The surge icon appears only when isShowVehicleSurge is set. It loads
                    // vehicleSurgeImageRes through the imageLoader supplied by the caller.
                    if (priceItem.isShowVehicleSurge) {
                        AsyncImage(
                            model = priceItem.vehicleSurgeImageRes,
                            contentDescription = "",
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .width(12.dp)
                                .height(12.dp)
                                .offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/ivSurge")
                        )
                    }
                }
                // The old fare is shown only when its string is non-empty, struck through in the
                // disabled color. With a discount, the new fare sits above the crossed-out old
                // one.
                if (priceItem.vehicleOldFare.isNotEmpty()) {
                    Text(
                        text = priceItem.vehicleOldFare,
                        style = beTypography.caption
                            .copy(textDecoration = TextDecoration.LineThrough),
                        color = colorUsage.textDisabled,
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/tvVehicleOldFare")
                    )
                }
            }
        }
    }
}

/*
 * Renders a tappable, highlighted cancellation-fee banner for a fare bottom sheet, or nothing when
 * there is no fee text. The fee text is split on bold tags into an annotated string, which is laid
 * out in a row between a warning icon and a chevron. The banner's top padding follows the sheet's
 * slide offset. A remembered flag makes the layout callback report the banner as shown only once
 * while it stays in composition, and taps go through a debounced click handler.
 */
@Composable
private fun CancelFeeInfo(
    bottomSheetInfo: FareBottomSheetInfo,
    cancelFeeInfo: FareCancelFeeInfo?,
    onClick: () -> Unit,
    onShown: () -> Unit
) {
    // A null fee info or an empty text both exit before any state is remembered, so no banner is
    // drawn and onShown is never called.
    if (cancelFeeInfo == null) {
        return
    }
    if (cancelFeeInfo.text.isEmpty()) {
        return
    }
    var isShown by remember { mutableStateOf(false) }
    // The text marks its bold part with <b>...</b>
    val parts = cancelFeeInfo.text.split(Regex("<b>|</b>"))
    val annotatedText = buildAnnotatedString {
        // Only a text with exactly one bold span gets styled: "Fee <b>20%</b> applies" splits into
        // three parts. Any other part count leaves the annotated string empty while the row is
        // still drawn.
        if (parts.size == 3) {
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyRegular.fontSize,
                    fontWeight = BeTypography.bodyRegular.fontWeight,
                    fontFamily = BeTypography.bodyRegular.fontFamily,
                    letterSpacing = BeTypography.bodyRegular.letterSpacing
                )
            ) {
                append(parts[0])
            }
            // The middle part is the text that sat between the tags and takes the bold body style,
            // while the outer parts keep the regular style.
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyBold.fontSize,
                    fontWeight = BeTypography.bodyBold.fontWeight,
                    fontFamily = BeTypography.bodyBold.fontFamily,
                    letterSpacing = BeTypography.bodyBold.letterSpacing
                )
            ) {
                append(parts[1])
            }
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyRegular.fontSize,
                    fontWeight = BeTypography.bodyRegular.fontWeight,
                    fontFamily = BeTypography.bodyRegular.fontFamily,
                    letterSpacing = BeTypography.bodyRegular.letterSpacing
                )
            ) {
                append(parts[2])
            }
        }
    }
    // Modifier order matters here. The outer padding sits on the plain background, and clip and
    // the highlight color shape the inner box, so the click area and the inner padding cover only
    // the rounded highlight. Top padding is slideOffset times 8 dp, so an offset of 0.5 gives 4
    // dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundColor)
            .padding(
                start = 8.dp,
                top = (bottomSheetInfo.slideOffset * 8).dp,
                end = 8.dp,
                bottom = 8.dp
            )
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorScheme.highlightColor)
            .clickableDebounce(onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .onGloballyPositioned {
                // onGloballyPositioned runs on every layout pass, and this flag stops onShown from
                // firing again after the first call.
                if (isShown) {
                    return@onGloballyPositioned
                }
                isShown = true
                onShown.invoke()
            },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_user_interface_c_warning_line24),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = BeColorUsage.iconColor
        )
        // Weight gives the text the space left between the two 12 dp icons, and the offset shifts
        // it up by 1 dp.
        Text(
            text = annotatedText,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp)
        )
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = BeColorUsage.iconColor
        )
    }
}

/*
 * Draws a full-width, sheet-coloured panel with a small drag-handle strip on top and, below it, a
 * centred title, message and one small button. It keeps no state of its own: every string and the
 * click handler arrive as parameters, so new values simply recompose the same layout.
 */
@Composable
private fun EmptyView(
    title: String, message: String, button: String, onRetry: () -> Unit,
) {
    // Top/Start placement only positions the handle strip and the content box, and both fill the
    // width anyway, so the visible centring comes from the inner Box and Column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Drag handle of the sheet
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(color = BeColorUsage.sheetBackground),
            contentAlignment = Alignment.Center
        ) {
            // The 32 × 4 dp pill is centred in the 20 dp strip, leaving 8 dp above and below it;
            // clip comes before background so the fill takes the rounded shape.
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = BeColorUsage.dragHandle)
            )
        }
        // The fixed 270 dp height keeps the panel the same size whatever the text length, and the
        // text block is centred vertically inside it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(270.dp)
            , contentAlignment = Alignment.Center){

            // An empty title or message still counts as a child, so the 8 dp gaps around it
            // remain.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                ,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.heading,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = message,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.body,
                    textAlign = TextAlign.Center
                )
                // spacedBy adds 8 dp on each side of this spacer, so the button sits 20 dp below
                // the message, while the title and message are only 8 dp apart.
                Spacer(modifier = Modifier.height(4.dp))
                // Tapping the button calls onRetry directly, with nothing else done here.
                BeButton(
                    uiState = ButtonUiState(
                        size = ButtonSize.SMALL,
                        label = button
                    ),
                    onClick = onRetry
                )
            }
        }

    }


}

/*
 * Turns fare data into the flat list of vehicle rows shown on the booking confirmation screen, and
 * draws the tooltip and dimmed highlight overlay for that screen. buildVehicleItems maps each
 * vehicle through toPriceItem, puts the first group's items at the top without a title, and moves
 * the selected vehicle to the head of that top section. replaceFirstItem swaps row 0 for a copy
 * whose tooltip text is empty. The two DrawScope helpers are meant to run inside a draw pass.
 * drawTooltip reports its box and close-icon bounds through callbacks, so touch handling can use
 * the geometry drawn in the current frame.
 */
private fun buildVehicleItems(info: FareVehiclePricesInfo): List<VehicleItem> {
    // Holds the first group's rows, which carry no title row and are later inserted at the very
    // top of the result.
    val fakeSelectedIdItems: MutableList<VehicleItem> = ArrayList()
    val itemList = ArrayList<VehicleItem>()

    info.groups.forEachIndexed {index, group ->
        if(index == 0) {
            fakeSelectedIdItems.addAll(group.vehiclePrices.map(::toPriceItem))
        } else {
            itemList.add(
                VehicleItem.GroupTitleItem(
                    groupId = group.groupTitle.groupId,
                    groupTitle = group.groupTitle.groupTitle
                )
            )
            itemList.addAll(group.vehiclePrices.map(::toPriceItem))
        }
    }
    // This is added before the first group is prepended, so the placeholder always stays the last
    // row.
    itemList.add(VehicleItem.PlaceHolderItem)

    // Move the selected vehicle to the front of the first group's items
    var selectedFakeId = fakeSelectedIdItems.indexOfFirst {
        if (it is VehicleItem.PriceItem) {
            it.vehicleId == info.originSelectVehicleType
        } else {
            false
        }
    }

    // If the selected vehicle is in a later group, a copy goes to the front of the top section and
    // that section's last row is dropped, so its size does not change. For example, with top
    // [A,B,C] and E selected in group 2, the top becomes [E,A,B], and E still appears in its own
    // group.
    if (selectedFakeId == -1) {
        val vehiclesSelected = itemList.firstOrNull {
            if (it is VehicleItem.PriceItem) {
                it.vehicleId == info.originSelectVehicleType
            }
            else {
                false
            }
        }
        if (vehiclesSelected != null) {
            fakeSelectedIdItems.add(0, vehiclesSelected)
            fakeSelectedIdItems.removeAt(fakeSelectedIdItems.lastIndex)
        }
    } else {
        // If the selected vehicle is already in the top section, it only moves to the front. For
        // example, [A,B,C] with B selected becomes [B,A,C].
        val tempSelectedFirst = fakeSelectedIdItems.removeAt(selectedFakeId)
        fakeSelectedIdItems.add(0, tempSelectedFirst)
    }

    itemList.addAll(0, fakeSelectedIdItems)
    return itemList
}

@Composable
private fun rememberImageLoader(): ImageLoader {
    val context = LocalContext.current
    // remember has no keys, so the loader is built once and kept for as long as this composable
    // stays in the composition.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoderDecoder needs API 28 (P) or higher; older devices use Coil's
                // GifDecoder to decode animated images instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .crossfade(false)
            .build()
    }
    return imageLoader
}

/**
 * Precondition: items must be non-empty, or the index-0 assignment throws. The caller's list is
 * not changed; a copy is returned.
 */
private fun replaceFirstItem(items: List<VehicleItem>, itemJustDisplayTooltip: VehicleItem.PriceItem): List<VehicleItem> {
    val newValues = items.toMutableList()
    newValues[0] = itemJustDisplayTooltip.copy(tooltipContent = "")
    return newValues
}

/**
 * Copies every field one to one, including the tooltip timing values that replaceFirstItem and the
 * tooltip logic rely on.
 */
private fun toPriceItem(item: FareVehiclePricesInfo.VehiclePriceInfo) = VehicleItem.PriceItem(
    vehicleId = item.vehicleId,
    isHasSuggestLocation = item.isHasSuggestLocation,
    vehicleImageUrl = item.vehicleImageUrl,
    vehicleName = item.vehicleName,
    vehicleDescription = item.vehicleDescription,
    fixedRouteName = item.fixedRouteName,
    applyMaxFareMsg = item.applyMaxFareMsg,
    isShowVehicleInfo = item.isShowVehicleInfo,
    vehicleLabel = item.vehicleLabel,
    isShowVehicleMaxSeat = item.isShowVehicleMaxSeat,
    vehicleMaximumSeat = item.vehicleMaximumSeat,
    vehicleFare = item.vehicleFare,
    vehicleFareWithBeOne = item.vehicleFareWithBeOne,
    vehicleOldFare = item.vehicleOldFare,
    isShowVehicleSurge = item.isShowVehicleSurge,
    vehicleSurgeImageRes = item.vehicleSurgeImageRes,
    isUsingSubscription = item.isUsingSubscription,
    subscriptionTitle = item.subscriptionTitle,
    subscriptionPrice = item.subscriptionPrice,
    tooltipContent = item.tooltipGuideLineContent,
    tooltipGapSeconds = item.tooltipGapSeconds,
    lastTimeTooltipDisplayed = item.tooltipLastTimeDisplayed
)

private fun DrawScope.drawTooltip(highlightAreaTopLeft: Offset,
                                  tooltipDy: Animatable<Float, AnimationVector1D>,
                                  textLayoutResult: TextLayoutResult,
                                  highlightAreaSize: Size,
                                  tooltipAreaRectCallback: (Rect) -> Unit,
                                  tooltipCloseIconRectCallback: (Rect) -> Unit) {
    val triangleHeight = 10.dp.toPx()
    val triangleWidth = 8.dp.toPx()
    val toolTipCenterX = highlightAreaTopLeft.x + highlightAreaSize.width
    // pointA is the downward-pointing tip of the arrow. It sits 3dp above the highlighted area,
    // and tooltipDy adds the animated vertical shift, which moves the whole tooltip because every
    // later point is derived from pointA.
    val pointA = Offset(
        x = toolTipCenterX / 2,
        y = highlightAreaTopLeft.y - 3.dp.toPx() + tooltipDy.value
    )
    // B and C lie triangleHeight above the tip and triangleWidth on either side of it, so the
    // arrow is 16dp wide at its base.
    val pointB = Offset(
        x = pointA.x + triangleWidth,
        y = pointA.y - triangleHeight
    )
    val pointC = Offset(
        x = pointA.x - triangleWidth,
        y = pointB.y
    )

    val pathTriangle = Path()
    with(pathTriangle) {
        moveTo(pointA.x, pointA.y)
        lineTo(pointB.x, pointB.y)
        lineTo(pointC.x, pointC.y)
        close()
    }
    drawIntoCanvas {
        val paint = Paint()
        with(paint) {
            color = Color.White
            pathEffect = PathEffect.cornerPathEffect(2.dp.toPx())
        }
        it.drawOutline(Outline.Generic(pathTriangle), paint)
    }

    // draw text and icon
    val rectHeight = textLayoutResult.size.height
    val rectWidth = textLayoutResult.size.width
    val paddingContentHorizontal = 6.dp.toPx()
    val padding = 12.dp.toPx()
    val iconSize = 10.dp.toPx()
    val iconPadding = 6.dp.toPx()
    // The text is placed above the arrow base. Its x position is pulled left by half the text
    // width plus the space for the close icon, so the text and icon together sit around the arrow.
    val textStart = Offset(
        x = pointB.x - rectWidth / 2 - paddingContentHorizontal - iconSize - iconPadding,
        y = pointC.y - paddingContentHorizontal - rectHeight
    )
    val iconStart = Offset(
        x = textStart.x + rectWidth + iconSize,
        y = textStart.y + iconPadding
    )
    val rectRadius = 4.dp.toPx()
    val srTopLeftRound = Offset(
        x = textStart.x - padding,
        y = textStart.y - paddingContentHorizontal + 2.dp.toPx()
    )
    // For example, at density 1 with text 100×20 px, the box is 100 + 12·3 + 10 = 146 px wide and
    // 20 + 6·2 = 32 px tall.
    val sizeRoundRect = Size(
        width = rectWidth + padding * 3 + iconSize,
        height = rectHeight.toFloat() + paddingContentHorizontal * 2
    )

    drawRoundRect(
        color = BeColorScheme.tooltipBackground,
        topLeft = srTopLeftRound,
        size = sizeRoundRect,
        cornerRadius = CornerRadius(rectRadius)
    )

    // The reported Rect matches the drawn box exactly, so a tap test against it lines up with what
    // the user sees.
    tooltipAreaRectCallback.invoke(
        Rect(
            offset = srTopLeftRound,
            size = sizeRoundRect
        )
    )
    drawText(textLayoutResult, topLeft = textStart)

    // This line and the next cross inside an iconSize square starting at iconStart, which draws
    // the close "X".
    drawLine(
        color = Color.Black,
        start = iconStart,
        end = iconStart + Offset(iconSize, iconSize),
        strokeWidth = 1.dp.toPx()
    )
    drawLine(
        color = Color.Black,
        start = iconStart + Offset(iconSize, 0f),
        end = iconStart + Offset(0f, iconSize),
        strokeWidth = 1.dp.toPx()
    )
    // end draw text and icon

    tooltipCloseIconRectCallback.invoke(Rect(iconStart, Size(iconSize + iconPadding, iconSize + iconPadding)))
}

private fun DrawScope.drawHighlightOverlay(
    screenWidth: Dp,
    screenHeight: Dp,
    statusBarHeight: Dp,
    targetViewOffset: Offset?,
    targetViewSize: Size?,
    highLightRadiusPx: Float
) {
    // The dim layer is shifted up by the status bar height, and the target's y position gets the
    // same shift, so the cut-out lines up with the target.
    val overlayColor = Color.Black.copy(alpha = 0.4f)
    val overlaySize = Size(screenWidth.toPx(), screenHeight.toPx())
    drawRect(
        color = overlayColor,
        topLeft = Offset(0f, -statusBarHeight.toPx()),
        size = overlaySize
    )
    // When the target offset or size is null, the hole has zero size, so the whole screen stays
    // dimmed.
    val highlightSize = targetViewSize ?: Size(0f, 0f)
    val highlightTopLeft = Offset(
        x = targetViewOffset?.x ?: 0f,
        y = (targetViewOffset?.y ?: 0f) - statusBarHeight.toPx()
    )
    // Clear blend mode cuts a transparent hole over the highlighted view
    drawRoundRect(
        color = Color.Transparent,
        topLeft = highlightTopLeft,
        size = highlightSize,
        cornerRadius = CornerRadius(highLightRadiusPx),
        blendMode = BlendMode.Clear
    )
}

/*
 * Builds parts of a fare confirmation screen with Jetpack Compose: an insurance row that shrinks
 * and fades as a bottom sheet slides, a payment block with a payable row and an estimated total
 * row, and a price breakdown panel that lists price items. Display strings and resource ids come
 * in ready to show on FareInsuranceInfo, FareVehiclePrices, PriceDetailsInfo and PriceItem. Taps
 * go back out only through the callback parameters, each wrapped in clickableDebounce. None of
 * these functions keeps state, so every recomposition redraws from the parameters alone. Each
 * element sets a semantics content description and a test tag so UI tests can locate it.
 */
// This part of the file draws the insurance row of the fare: its icons, texts and
// opt-in action, shown in one of three layouts depending on the insurance state.
@Composable
private fun InsuranceInfo(
    info: FareInsuranceInfo?, bottomSheetInfo : FareBottomSheetInfo, onClick: () -> Unit, onOptIn: () -> Unit
) {
    // A null info draws nothing. Otherwise one of three layouts is chosen: disabled gives a plain
    // row with no click handling; enabled and selected makes the whole row call onClick and adds a
    // right action icon; enabled but not selected adds an opt-in label that calls onOptIn.
    info?.let {
        // The disabled layout tints its icon with defaultIconTint, while both enabled layouts use
        // iconTint. It attaches no click modifier, so taps on it do nothing.
        if (!it.isEnable) {
            // The height and alpha both follow slideOffset. At 0 the row is 32dp high and fully
            // opaque. At 0.25 it is 24dp high with alpha 0.75. At 0.5 it is 16dp high, and alpha
            // drops straight to 0 because the check is strict. At 1 the height reaches 0. So the
            // row is already invisible halfway through the slide, before it has fully collapsed.
            // All three layouts repeat this same formula.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor)
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Icon's own contentDescription is empty. The description that tests and tools
                // read comes from the semantics block instead.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics {
                            contentDescription = "detailPricesEcoBookingInsuranceLeftIcon"
                        }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.defaultIconTint,
                    contentDescription = ""
                )
                // weight(1f) gives the text all the width the icons leave, so long text is cut
                // with an ellipsis on one line. The -1dp offset raises it slightly relative to the
                // centred icon.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint,
                    style = BeTypography.bodyStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            // In this layout the click handler sits on the whole row, before the padding, so the
            // padding area also reacts to taps. The test tags match the other layouts, so a test
            // finds the row by the same tag in every state.
            if (it.isSelected) Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor)
                    .clickableDebounce(onClick)
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceLeftIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.iconTint,
                    contentDescription = "",
                )
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint,
                    style = BeTypography.bodyStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The trailing icon appears only in the selected layout. It uses
                // insuranceActionIconRes and rightIconTint.
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceRightIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceRightIcon"),
                    painter = painterResource(id = it.insuranceActionIconRes),
                    tint = BeColorUsage.rightIconTint,
                    contentDescription = "",
                )
            } else Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(((1f - bottomSheetInfo.slideOffset) * 32).dp)
                    .alpha(if (bottomSheetInfo.slideOffset < 0.5) 1f - bottomSheetInfo.slideOffset else 0f)
                    .background(BeColorScheme.backgroundColor)
                    .semantics { contentDescription = "detailPricesEcoBookingInsurance" }
                    .testTag("xyz.be.customer:id/lltNewInsurance")
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceLeftIcon" }
                        .testTag("xyz.be.customer:id/ivInsuranceLeftIcon"),
                    painter = painterResource(id = it.insuranceIconRes),
                    tint = BeColorUsage.iconTint,
                    contentDescription = "",
                )
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceContent" }
                        .testTag("xyz.be.customer:id/tvInsuranceContent"),
                    text = it.insuranceText,
                    color = BeColorUsage.textTint,
                    style = BeTypography.bodyStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Only this label takes taps in the unselected layout, and it calls onOptIn. It
                // has no weight, so it keeps its natural width and the weighted content text
                // before it is the one that shrinks.
                Text(
                    modifier = Modifier
                        .offset(y = (-1).dp)
                        .clickableDebounce(onOptIn)
                        .semantics { contentDescription = "detailPricesEcoBookingInsuranceOptIn" }
                        .testTag("xyz.be.customer:id/tvInsuranceOptIn"),
                    text = it.insuranceActionLabel,
                    color = BeColorUsage.optInTextColor,
                    style = BeTypography.bodyStyle
                )
            }
        }
    }
}

// This part of the file draws the payment block: the payable price row, the estimated
// total row and the calendar icon row.
@Composable
fun ColumnScope.EcoPaymentPrice(
    prices: FareVehiclePrices, onClickCalenderIcon: () -> Unit, onClickSelectCost: (SelectCostOption) -> Unit
) {
    // A tap passes the result of prices.getSelectCostOption for the Payable option to
    // onClickSelectCost, not the bare option. The modifier order puts the click area outside the
    // 10dp horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce({ onClickSelectCost(prices.getSelectCostOption(SelectCostOption.Payable)) })
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three texts have weights 1.2, 2 and 2 with fill = false. Each takes only the width
        // it needs, capped at its share of the space left after the unweighted spacers and arrow.
        // For example, the title may use at most 1.2 / 5.2, about 23%, of that space. softWrap =
        // false with ellipsis keeps the row to one line.
        Text(
            modifier = Modifier
                .weight(1.2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingPaymentTitle" }
                .testTag("tvPaymentTitle"),
            text = prices.paymentTitle,
            style = typography().headlineStyle(),
            color = colorUsage().paymentTitleTint(),
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The background comes before padding(6.dp), so the rounded colour fills the padded area
        // and forms a badge around the promo text. Swapping the two would colour only the text
        // bounds.
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .background(
                    shape = shapeScheme().smallRoundedCornerShape(),
                    color = colorUsage().diwaliPromotionTint()
                )
                .padding(6.dp)
                .semantics { contentDescription = "detailPricesEcoBookingPromoText" }
                .testTag("tvPromoText"),
            text = prices.promoText,
            style = typography().titleStyle(),
            color = colorUsage().primaryReversedTextTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingPayableCost" }
                .testTag("tvPayableCost"),
            text = prices.payableCost,
            style = typography().titleStyle(),
            color = colorUsage().paymentPriceTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The arrow has a fixed 12dp size and no weight, so it is measured first and is never
        // squeezed by long texts.
        Icon(
            modifier = Modifier
                .size(12.dp)
                .semantics { contentDescription = "detailPricesEcoBookingPaymentArrowIcon" }
                .testTag("ivPaymentArrowIcon"),
            painter = painterResource(id = R.drawable.ic_drop_next),
            contentDescription = "",
            tint = colorUsage().spinnerArrowTint()
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    // This row passes a new SelectCostOption.Total() instance through getSelectCostOption. It
    // spaces its two texts with spacedBy rather than explicit Spacers.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce({ onClickSelectCost(prices.getSelectCostOption(SelectCostOption.Total())) })
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With equal weights of 2 and fill = false, the label and the cost can each claim up to
        // half the free width. An overlong value is cut with an ellipsis.
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingEstTodayTotalLabel" }
                .testTag("tvEstTodayTotalLabel"),
            text = prices.estTodayTotalLabel,
            style = typography().titleStyle(),
            color = colorUsage().estTodayTotalLabelTint(),
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            modifier = Modifier
                .weight(2f, fill = false)
                .semantics { contentDescription = "detailPricesEcoBookingEstTotalCost" }
                .testTag("tvEstTotalCost"),
            text = prices.estTotalCost,
            style = typography().titleStyle(),
            color = colorUsage().estTotalCostTint(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
    }
    // weight(1f) here is the ColumnScope weight, which is why the function needs a ColumnScope
    // receiver. The row takes the height left in the caller's column, and the icon is centred
    // vertically inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the 16dp image is clickable, not the row around it. The lambda calls
        // onClickCalenderIcon with no arguments.
        Image(
            modifier = Modifier
                .size(16.dp)
                .clickableDebounce({ onClickCalenderIcon() })
                .testTag("ivCalenderIcon"),
            painter = painterResource(id = R.drawable.ic_calender),
            contentDescription = ""
        )
    }
}

// This part of the file draws the price breakdown panel: the optional ride details above
// a titled table of price items.
@Composable
fun PriceBreakUpPanel(
    title: String,
    detailsInfo: PriceDetailsInfo?,
    items: List<PriceItem>,
    modifier: Modifier = Modifier
) {
    // The ride details are emitted before the panel column, as a sibling in the caller's layout
    // rather than inside the panel. A null detailsInfo skips them. They get a fresh Modifier, so
    // the caller's modifier affects only the panel.
    detailsInfo?.let {
        RideDetailMarqueeBooking(
            modifier = Modifier,
            info = it
        )
    }
    // clip comes before background so the panel colour takes the rounded shape. padding comes
    // after background so the 16dp inset lies inside the coloured area. The bottom inset is
    // smaller, at 10dp.
    Column(
        modifier = modifier
            .clip(shapeScheme().extraExtraLargeRoundCornerShape())
            .semantics { contentDescription = "detailPricesLayout" }
            .testTag("layPriceBreakUpPanel")
            .background(colorUsage().priceBreakUpPanelBackgroundColor())
            .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(Start) overrides the column's CenterHorizontally for the title only, while the
        // table below stays centred. The extra 10dp start padding lines the title up with the 10dp
        // row padding used in the payment block.
        Text(
            modifier = Modifier
                .padding(start = 10.dp, bottom = 10.dp)
                .align(alignment = Alignment.Start)
                .semantics { contentDescription = "detailPricesEcoBookingTitleTotalPrice" }
                .testTag("tvTitlePriceBreakUp"),
            text = title,
            style = typography().headlineStyle(),
            color = colorUsage().priceBreakUpTitleTextColor()
        )
        Column(
            modifier = Modifier
                .semantics { contentDescription = "detailPricesEcoBookingTableItem" }
                .testTag("layTablePriceBreakUp")
        ) {
            // Items are drawn in list order, one PriceBreakUpTableItem each. An empty list leaves
            // the panel with only its title.
            items.forEach { item ->
                PriceBreakUpTableItem(
                    modifier = Modifier,
                    item = item
                )
            }
        }
    }
}

/*
 * Draws the loading skeleton and the bottom filler for the fare vehicle price list with Compose.
 * loadingView stacks five skeleton rows on a surface-colored background. placeHolder takes 90% of
 * the screen height, subtracts fixed offsets and the estimated tab, row and footer heights, fills
 * what is left with a spacer, and then draws a fixed-height footer image. Its per-row figure of 64
 * matches the height loadingItem gives each skeleton row.
 */
// Private skeleton views for the loading state: a loading row and a
// loading column, plus a filler that sizes the space above the footer
// image from the screen height and the vehicle list.

@Composable
private fun loadingItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BeSkeleton(
            modifier = Modifier.width(40.dp).height(40.dp).clip(CircleShape)
        )

        // weight(1f) gives the text bars whatever width is left after the 40 dp circle and the 8
        // dp gap.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            BeSkeleton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp)
                    .clip(RoundedCornerShape(4.dp)),
            )

            // The second bar is half the column's width and shorter than the first.
            BeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(14.dp)
                    .clip(RoundedCornerShape(4.dp)),
            )
        }
    }
}

@Composable
private fun loadingView() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickableDebounce { }
            .background(BeColorUsage.surfaces)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Five rows of 64 dp, inside 16 dp padding.
        repeat(5) {
            loadingItem()
        }
    }
}

@Composable
private fun placeHolder(
    info: FareVehiclePricesInfo
) {
    // screenHeightDp is in dp, so every later term is in dp too.
    val screenHeight = LocalConfiguration.current.screenHeightDp * 0.9f

    val tabHeight = if (info.tabs.size > 1) 44 else 0
    // This is a row count, not a height: the item count of the last vehicle group only, or 0 when
    // there are no groups.
    val micTotalHeight = info.vehicleGroups.lastOrNull()?.items?.size ?: 0
    // For example, 3 rows with two tabs give 3 * 64 + 48 = 240; with one tab they give 192.
    val itemTotalHeight = (if (info.tabs.size > 1) micTotalHeight * 64 + 48 else micTotalHeight * 64)
    val footerHeight = 135f
    // For example, screenHeightDp 800 with two tabs and 3 rows gives 720 - 20 - 44 - 240 - 135 + 8
    // = 289 dp.
    val height = screenHeight -
        20 -
        tabHeight -
        itemTotalHeight -
        footerHeight + 8

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the rows take more room than the screen allows, no spacer is drawn, but the footer
        // is still shown.
        if (height > 0f) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.dp)
                    .background(BeColorUsage.surfaces)
            )
        }
        // FillBounds stretches the image to the full width and 135 dp height without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(R.drawable.bg_footer_vehicle),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(footerHeight.dp),
            contentScale = ContentScale.FillBounds
        )
    }

}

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
                    .background(colorUsage.surfaceBackground)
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
                .background(colorUsage.surfaceBackground)
                .padding(horizontal = corner)
                .clip(RoundedCornerShape(corner))
                .background(BeColorScheme.cardBackground)
                .border(
                    width = borderWidth,
                    color = BeColorScheme.cardBorder,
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
                                    style = BeTypography.caption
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
                                    .background(BeColorScheme.tagBackground)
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
                                    style = BeTypography.tagText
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
                            color = colorUsage.bodyTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = BeTypography.caption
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
                            style = BeTypography.fareText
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
                            style = BeTypography.caption.copy(textDecoration = TextDecoration.LineThrough)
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
                        .background(colorUsage.surfaceBackground)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(bottomStart = corner, bottomEnd = corner))
                        .background(BeColorScheme.subscriptionBackground)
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
                        color = colorUsage.bodyTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = BeTypography.subscriptionTitleText
                    )
                    Text(
                        text = item.subscriptionPrice,
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/tvSubscriptionPrice"),
                        color = colorUsage.bodyTextColor,
                        style = BeTypography.subscriptionPriceText
                    )
                }
            }
        }
    }
}
