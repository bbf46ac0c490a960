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
import androidx.compose.ui.unit.times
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import android.app.Activity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import xyz.be.coreui.extension.getStatusBarHeight
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.text.font.FontWeight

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
                    VehicleNameComponent(priceItem.fixedRouteName, priceItem.vehicleName)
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
        // three parts. Any other part count shows the text with its tags removed, in the regular
        // style.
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
        } else {
            withStyle(
                SpanStyle(
                    color = BeColorUsage.textColor,
                    fontSize = BeTypography.bodyRegular.fontSize,
                    fontWeight = BeTypography.bodyRegular.fontWeight,
                    fontFamily = BeTypography.bodyRegular.fontFamily,
                    letterSpacing = BeTypography.bodyRegular.letterSpacing
                )
            ) {
                append(parts.joinToString(""))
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
                        enabled = tooltipVisible,
                        offset = corner,
                        tooltipKey = item.vehicleName,
                        tooltipText = item.tooltipContent,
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
                        VehicleNameComponent(
                            item.fixedRouteName,
                            item.vehicleName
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
                        VehicleDescription(item.vehicleDescription, item.fixedRouteName)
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

/*
 * Renders the fare sheet's vehicle price list as one lazy column: a header with tabs, then a flat
 * list of group titles and vehicle rows built from the view model's price info. Until that info
 * exists it shows a loading view, and it shows an empty view when any tab, group or group item
 * list is missing. Tabs and scrolling stay in step both ways: picking a tab scrolls to its group
 * title, and a user scroll highlights the tab of the title above the first visible row. The
 * scrollToTop and selectedTab values from the view model are handled once and then reset through
 * the view model.
 */
@Composable
fun FareVehiclePricesInfo(
    viewModel: FareViewModel,
    onInsuranceClick: () -> Unit,
    onInsuranceOptInClick: () -> Unit,
    onCancelFeeClick: () -> Unit,
    onVehicleClick: (Int) -> Unit,
    onVehicleHasSuggestLocationClick: (Int) -> Unit,
    onVehicleInfoClick: () -> Unit,
    onVehicleGuidelineTooltipClosed: (Int) -> Unit,
    onTabClick: (Int) -> Unit,
    onTabAutoSelect: (Int) -> Unit,
    onSubscriptionView: () -> Unit,
    onChangeRouteClick: () -> Unit,
    onCancelFeeHighlightDisplayed: () -> Unit
) {
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val selectedTab = viewModel.selectedTabFlow.collectAsStateWithLifecycle()
    val scrollToTop = viewModel.scrollToTopFlow.collectAsStateWithLifecycle()

    // Returning here happens before any state below is remembered, so only the loading view is
    // composed.
    if (uiState.value.isLoadingFare || uiState.value.vehiclePricesInfo == null) {
        loadingView()
        return
    }

    // Info is already known to be non-null, and the elvis return only gives a non-null type for
    // the code below.
    val info = uiState.value.vehiclePricesInfo ?: return
    // One empty group is enough to show the empty view, whose button offers a route change.
    if (info.tabs.isEmpty() || info.groups.isEmpty() || info.groups.any { it.items.isEmpty() }) {
        EmptyView(
            title = info.titleNoVehicle,
            message = info.subtitleNoVehicle,
            button = info.labelActionNoVehicle,
            onRetry = onChangeRouteClick
        )
        return
    }

    // With no keys, the list is built from the first info seen and is not rebuilt when later info
    // arrives.
    val items = remember {
        mutableStateOf(buildVehicleItems(info))
    }
    // Index into info.tabs() of the highlighted tab, where 0 is the first tab.
    val sortOrder = remember { mutableStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val lazyListVehicleState = rememberLazyListState()

    // derivedStateOf makes the effect below restart only when the first visible index changes, not
    // on every pixel of scroll.
    val lazyListFirstItemInt = remember {
        derivedStateOf { lazyListVehicleState.firstVisibleItemIndex }
    }

    val sheetShown = remember {
        mutableStateOf(false)
    }
    val sheetDetailsShown = remember {
        mutableStateOf(false)
    }

    val imageLoader = rememberImageLoader()

    // Read during composition so the effect below restarts each time a scroll starts or stops.
    val isScrollInProgress = lazyListVehicleState.isScrollInProgress

    // A scroll counts as a user scroll only when it was not started by a tab selection
    LaunchedEffect(isScrollInProgress) {
        if (lazyListVehicleState.isScrollInProgress) {
            // A scroll that a tab selection started has sheetDetailsShown set, so sheetShown stays
            // false and auto-select is skipped.
            sheetShown.value = !sheetDetailsShown.value
        } else {
            // Both flags clear when scrolling stops, so the next scroll is treated as the user's.
            sheetShown.value = false
            sheetDetailsShown.value = false
        }
    }

    // While the user scrolls, select the tab of the last group title above the first visible item
    LaunchedEffect(key1 = lazyListFirstItemInt.value) {
        if (!sheetShown.value) {
            return@LaunchedEffect
        }
        // The lazy index counts the header at position 0, so built entry i sits at lazy index
        // i + 1: with index 4, entries 0 to 3 are searched.
        val listToSearch = items.value.subList(0, lazyListFirstItemInt.value)
        val lastIndexOfTitle = listToSearch.findLast { it is VehicleItem.GroupTitleItem }
        if (lastIndexOfTitle is VehicleItem.GroupTitleItem) {
            val idTitle = lastIndexOfTitle.groupId
            val tabLastIndex = info.tabs.indexOfFirst { it.tabId == idTitle }
            if (tabLastIndex != -1 && sortOrder.value != tabLastIndex) {
                sortOrder.value = tabLastIndex
                onTabAutoSelect(sortOrder.value)
            }
        } else {
            // With no title above, the first tab is chosen, and the callback fires only if the tab
            // actually changes.
            if (sortOrder.value != 0) {
                sortOrder.value = 0
                onTabAutoSelect(sortOrder.value)
            }
        }
    }

    LaunchedEffect(scrollToTop.value) {
        if (scrollToTop.value) {
            // The animation runs in its own coroutine, so the flag is reset at once instead of
            // after the scroll ends.
            coroutineScope.launch {
                lazyListVehicleState.animateScrollToItem(0)
            }
            sortOrder.value = 0
            // Resetting to false lets a later true value restart this effect.
            viewModel.setScrollToTop(false)
        }
    }

    // Scroll to the group title of the tab selected from outside, then clear the selection
    LaunchedEffect(key1 = selectedTab.value) {
        // -1 means that no tab selection is pending.
        if (selectedTab.value != -1) {
            val position = info.tabs.indexOfFirst { it.tabId == selectedTab.value }
            if (position != -1) {
                sortOrder.value = position
                var itemIndex = 0
                // The first tab scrolls to index 0, the header, rather than to its group title.
                if (sortOrder.value != 0) {
                    itemIndex = items.value.indexOfFirst {
                        it is VehicleItem.GroupTitleItem && it.groupId == selectedTab.value
                    }.let { if (it == -1) it else it + 1 }
                }
                if (itemIndex != -1) {
                    // The scroll is marked as tab-driven before it starts so the scroll effects
                    // leave the tab alone.
                    sheetDetailsShown.value = true
                    lazyListVehicleState.animateScrollToItem(itemIndex)
                }
            }
            // Clearing to -1 changes the effect key, so choosing the same tab again runs this
            // effect once more.
            viewModel.selectTab(-1)
        }
    }

    // Top corners are rounded only when the sheet ratio is above 0.5.
    val rounded = if (uiState.value.bottomSheetInfo.slideOffset > 0.5) {
        RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
    } else {
        RectangleShape
    }

    LazyColumn(
        modifier = Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection())
                .clip(rounded)
                .background(BeColorUsage.backgroundColor)
                .clickableDebounce({ }),
        state = lazyListVehicleState
    ) {
        item {
            FareVehicleHeader(
                info = info,
                uiState = uiState.value,
                selectedTabIndex = sortOrder.value,
                onInsuranceClick = onInsuranceClick,
                onInsuranceOptInClick = onInsuranceOptInClick,
                onCancelFeeClick = onCancelFeeClick,
                onCancelFeeHighlightDisplayed = onCancelFeeHighlightDisplayed,
                onTabClick = { index ->
                    onTabClick(index)
                    sortOrder.value = index
                    val groupId = info.tabs[index].tabId
                    val itemIndex = items.value.indexOfFirst {
                        it is VehicleItem.GroupTitleItem && it.groupId == groupId
                    }
                    if (itemIndex != -1) {
                        sheetDetailsShown.value = true
                        // The click callback is not a coroutine, so the scroll is launched in the
                        // remembered scope.
                        coroutineScope.launch {
                            lazyListVehicleState.animateScrollToItem(itemIndex + 1)
                        }
                    }
                }
            )
        }

        val listGroupItems = items.value

        // This index counts only the built items, not the header item placed before them in the
        // column.
        itemsIndexed(listGroupItems) { index, item ->
            when (item) {
                is VehicleItem.GroupTitleItem -> {
                    renderGroupTitle(this, item)
                }
                else -> {
                    VehiclePriceItem(
                        item = item,
                        index = index,
                        info = info,
                        uiState = uiState.value,
                        imageLoader = imageLoader,
                        onVehicleClick = onVehicleClick,
                        onVehicleHasSuggestLocationClick = onVehicleHasSuggestLocationClick,
                        onVehicleInfoClick = onVehicleInfoClick,
                        onVehicleGuidelineTooltipClosed = onVehicleGuidelineTooltipClosed,
                        onSubscriptionView = onSubscriptionView,
                        items = items,
                        scope = coroutineScope,
                        listState = lazyListVehicleState
                    )
                }
            }
        }
    }
}

/*
 * Builds pieces of the vehicle fare list on the booking confirmation screen: a tooltip modifier, a
 * helper that rebuilds the list's leading block around the selected vehicle, and a group header
 * row. The tooltip works in two halves. The modified element reports its window position and size
 * on each layout pass. A full-screen dialog records its own window position, and its Canvas
 * subtracts that position to place a black bubble under the element. A tap anywhere in the dialog
 * closes it.
 */
// Shows a tooltip dialog next to the modified element once the key is set; does nothing when not enabled.
@OptIn(ExperimentalTextApi::class)
private fun Modifier.tooltip(
    enabled: Boolean,
    offset: Dp,
    tooltipKey: String,
    tooltipText: String,
    onDismiss: () -> Unit,
): Modifier = composed {
    // When disabled, the modifier is returned unchanged, so no dialog, effect or anchor tracking
    // is added.
    if (!enabled) return@composed this

    // Position and size of the anchor, updated on every layout pass
    var anchorPosition by remember { mutableStateOf<Offset?>(null) }
    var anchorSize by remember { mutableStateOf<IntSize?>(null) }
    // This flag is remembered, so the tooltip stays open across recompositions until a tap hides
    // it. The anchor values above are remembered state that the layout callback at the end writes
    // and the Canvas lambda reads.
    var isTooltipVisible by remember { mutableStateOf(false) }

    // Runs on first composition and again whenever tooltipKey changes, so a new key reopens the
    // tooltip after an earlier dismiss.
    LaunchedEffect(tooltipKey) {
        isTooltipVisible = true
    }
    if (isTooltipVisible) {
        var dialogPosition: Offset? = null
        var dialogSize: IntSize? = null
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        val offsetPx = with(density) { offset.toPx() }
        val screenWidth = configuration.screenWidthDp.dp
        // Falls back to the activity's status bar height when the insets report none
        val statusBarHeight = with(density) {
            WindowInsets.statusBars.getTop(density).toDp()
        }.takeIf { it > 0.dp } ?: with(density) {
            (LocalContext.current as Activity).getStatusBarHeight().toDp()
        }
        // Adds the status bar height so the full-screen box also covers that strip.
        val screenHeight = configuration.screenHeightDp.dp + statusBarHeight
        // Text wraps at the screen width minus 100dp. For example, on a 360dp screen the text is
        // at most 260dp wide, and the bubble then adds 8dp padding on each side.
        val maxTextWidthPx = with(density) { screenWidth.toPx() - 100.dp.toPx() }
        val textLayoutResult = rememberTextMeasurer()
            .measure(
                text = AnnotatedString(tooltipText),
                style = BeTypography.tooltipTextStyle,
                constraints = Constraints(maxWidth = maxTextWidthPx.toInt()),
            )
        // Drives the Canvas layer alpha from 0 to 1. The effect below starts the fade each time
        // the visible block enters composition.
        val animatable = remember { Animatable(0.0f) }

        LaunchedEffect(Unit) {
            animatable.animateTo(1.0f)
        }
        // onDismissRequest does nothing and outside clicks are ignored, so the only way out is the
        // tap handler on the box, which both hides the tooltip and calls onDismiss.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
        ) {
            Box(
                modifier = Modifier
                    .size(width = screenWidth, height = screenHeight)
                    .onGloballyPositioned {
                        // The dialog window need not start at the window origin, so its position
                        // is kept to turn the anchor's window coordinates into this box's local
                        // space.
                        dialogPosition = it.positionInWindow()
                        dialogSize = it.size
                    }
                    .pointerInput(Unit) {
                        detectTapGestures {
                            isTooltipVisible = false
                            onDismiss()
                        }
                    }
            ) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = animatable.value }
                ) {
                    // Nothing is drawn until the anchor has been laid out and has reported both
                    // its position and its size.
                    val anchorOffset = anchorPosition ?: return@Canvas
                    val anchor = anchorSize ?: return@Canvas
                    val origin = dialogPosition ?: Offset(0.0f, 0.0f)
                    val areaWidth = dialogSize?.width?.toFloat() ?: screenWidth.toPx()
                    val padding = 8.dp.toPx()
                    // The bubble is the measured text plus 8dp per side. In the lines below, take
                    // an anchor at x 300 with width 100, a bubble 200 wide and an area 400 wide:
                    // the centred left of 250 is clamped to 200. The upper bound is floored at 0
                    // because coerceIn throws when its maximum is below its minimum, so a bubble
                    // wider than the area is pinned at 0.
                    val bubbleSize = Size(
                        textLayoutResult.size.width + padding * 2,
                        textLayoutResult.size.height + padding * 2
                    )
                    // Centre the bubble under the anchor and keep it inside the dialog
                    val left = (anchorOffset.x - origin.x + anchor.width / 2f - bubbleSize.width / 2f)
                        .coerceIn(0.0f, (areaWidth - bubbleSize.width).coerceAtLeast(0.0f))
                    // The top sits offset pixels below the anchor's bottom edge. There is no
                    // vertical clamp, so a bubble near the bottom can run past the screen.
                    val top = anchorOffset.y - origin.y + anchor.height + offsetPx
                    drawRoundRect(
                        color = Color.Black,
                        topLeft = Offset(left, top),
                        size = bubbleSize,
                        cornerRadius = CornerRadius(padding)
                    )
                    // The text is inset by the same padding inside the rounded rectangle and drawn
                    // white on black.
                    drawText(
                        textLayoutResult = textLayoutResult,
                        color = Color.White,
                        topLeft = Offset(left + padding, top + padding)
                    )
                }
            }
        }
    }
    // Attached to the element itself; it refreshes the anchor position and size on each layout
    // pass for the Canvas to read.
    this.onGloballyPositioned {
        anchorPosition = it.positionInWindow()
        anchorSize = it.size
    }
}

private fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Rebuilds the block of items that comes before the first group title, keeping the rest as is.
 * Example: current items [P1, P2, G, P3], first group vehicles [1, 2], selected 2. The items
 * become [G, P3], the group becomes [P2, P1], and the result is [P2, P1, G, P3].
 */
private fun arrangeVehicleItems(
    fareVehiclePricesInfo: FareVehiclePricesInfo, currentItems: List<VehicleItem>,
    selectedVehicleType: Int,
): List<VehicleItem> {

    val updatedItems = currentItems.toMutableList()

    // Everything before the first group title is the leading block that gets replaced.
    val firstGroupIndex = currentItems.indexOfFirst { it is VehicleItem.GroupTitleItem }

    if (firstGroupIndex != -1) {
        updatedItems.subList(0, firstGroupIndex).clear()
    } else {
        // With no group title at all, every item except the last is dropped.
        updatedItems.subList(fromIndex = 0, toIndex = updatedItems.size - 1).clear()
    }
    // Reorder items in the first group based on selectedVehicleType
    val firstVehicleGroup = fareVehiclePricesInfo.groups.firstOrNull()
    if (firstVehicleGroup != null) {
        val firstGroupItems =
            firstVehicleGroup.vehiclePrices.mapTo(mutableListOf<VehicleItem>()) { toPriceItem(it) }

        val selectedVehicleIndex =
            firstGroupItems.indexOfFirst { it is VehicleItem.PriceItem && it.vehicleId == selectedVehicleType }

        // The selected vehicle is not among the first group's vehicles, so it is looked up in the
        // current list instead.
        if (selectedVehicleIndex == -1) {
            // If selected vehicle is not in the first group, look it up in the current items
            val selectedVehicleItem =
                currentItems.firstOrNull { it is VehicleItem.PriceItem && it.vehicleId == selectedVehicleType }
            // If the vehicle is found nowhere, the first group keeps its source order.
            if (selectedVehicleItem != null) {
                firstGroupItems.add(0, selectedVehicleItem)
                // drop the last element to keep the group size
                firstGroupItems.removeAt(index = firstGroupItems.lastIndex)
            }
        } else {
            // Move selected vehicle to the top of the first group
            val selectedVehicle = firstGroupItems.removeAt(index = selectedVehicleIndex)
            // The other vehicles keep their relative order behind the selected one.
            firstGroupItems.add(index = 0, element = selectedVehicle)
        }

        // Put the reordered first group in front of the remaining items
        updatedItems.addAll(index = 0, elements = firstGroupItems)
    }
    // When vehicleGroups is empty, the leading block stays removed and nothing replaces it.
    return updatedItems
}

/**
 * Reading value during composition registers the read, so the calling composable recomposes when
 * the fare state changes.
 */
private fun getUiState(state: State<FareUiState>) = state.value

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun renderGroupTitle(
    itemScope: LazyItemScope,
    item: VehicleItem.GroupTitleItem,
) {
    // animateItemPlacement is an extension on LazyItemScope, which is why the scope is passed in;
    // the header then slides when reordering moves it.
    Box(
        modifier = with(itemScope) {
            Modifier.fillMaxWidth().height(48.dp).animateItemPlacement()
        }.background(color = BeColorUsage.groupTitleBackground)
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
        contentAlignment = Alignment.BottomStart,
        propagateMinConstraints = false
    ) {
        // The text is aligned bottom-start above the 8dp bottom padding and nudged up 1dp. The
        // test tag gives UI tests a fixed handle on the header.
        Text(
            modifier = Modifier.offset(
                x = 0.dp,
                y = (-1).dp
            ).semantics {
            }.testTag("xyz.be.customer:id/tvHeader"),
            text = item.groupTitle,
            color = BeColorUsage.groupTitleText,
            style = BeTypography.groupTitleTextStyle
        )
    }
}

/*
 * Three private composables draw parts of the fare bottom sheet: a drag handle bar, a row of
 * vehicle tabs and a one-line vehicle text. Colours come from BeColorUsage and BeColorScheme, and
 * text styles come from BeTypography. VehicleTabs holds no selection of its own. It reports taps
 * through onTabSelected, and the caller decides which tab is bold by passing selectedIndex back
 * in. The handle and the vehicle text set testTagsAsResourceId so UI automation can find their
 * test tags as resource ids.
 */
// Drag handle bar shown at the top of the fare sheet.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SheetDragHandle() {
    val colorUsage = BeColorUsage
    // A full-width 20dp strip in the sheet colour, with the pill-shaped handle centred inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .clickableDebounce({})
            .background(colorUsage.sheetBackground)
            .semantics { testTagsAsResourceId = true }
            .testTag("xyz.be.customer:id/imvRideDetails"),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping comes before the background so the 32x4dp pill is drawn with rounded corners.
        Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorUsage.sheetHandle)
        )
    }
}

// Row of vehicle tabs, shown only when there is more than one tab.
// Scrolls to the selected tab whenever the selection changes.
@Composable
private fun VehicleTabs(
    info: FareBottomSheetInfo,
    vehiclePrices: FareVehiclePricesInfo,
    selectedIndex: Int,
    onTabSelected: (Int, Any?) -> Unit,
) {
    // With zero or one tab, nothing is drawn, not even the divider, so the sheet shows no tab row.
    if (vehiclePrices.tabs.size <= 1) return

    val tabListState = rememberLazyListState()
    // The effect is keyed on selectedIndex, so each new selection restarts it and cancels a scroll
    // that is still running. A negative index means no selection and skips the scroll.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex >= 0) {
            tabListState.animateScrollToItem(selectedIndex)
        }
    }

    // Height is 44dp scaled by slideOffset, so 0.5 gives 22dp and 1.0 gives the full 44dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((44 * info.slideOffset).dp)
            .background(BeColorUsage.sheetBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each tab fills the row height and passes both its index and its item to onTabSelected.
        // The bold label moves only after the caller passes the new index back.
        LazyRow(
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            state = tabListState,
            content = {
                itemsIndexed(
                    items = vehiclePrices.tabs,
                ) { index, item ->
                    Box(
                        modifier = Modifier
                            .fillParentMaxHeight()
                            .clickable { onTabSelected(index, item) }
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The label is the item's toString(), so the tab items' string form is
                        // what the user reads.
                        Text(
                            text = item.toString(),
                            fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                        )
                    }
                }
            },
        )
        // A 1dp divider pinned to the bottom edge of the box, drawn on top of the tab row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
                .align(Alignment.BottomCenter)
        )
    }
}

// Single-line vehicle text: the description when it is not blank, otherwise the name.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleDescription(name: String, description: String) {
    // A description that is empty or only whitespace falls back to the name.
    val text = if (description.isNotBlank()) description else name

    // When both the description and the name are empty, nothing is composed.
    if (text.isNotEmpty()) {
        // The style follows the same isNotBlank test as the text, so a description of only spaces
        // shows the name in the name style.
        Text(
            text = text,
            style = if (description.isNotBlank()) {
                BeTypography.descriptionStyle.copy(color = BeColorUsage.descriptionText)
            } else {
                BeTypography.nameStyle.copy(color = BeColorUsage.nameText)
            },
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/tvVehicleSubName"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// The colours that the vehicle rows above ask BeColorUsage for.
private fun BeColorUsage.textOnTag() = tagText
private fun BeColorUsage.infoIconTint() = iconSecondary
private fun BeColorUsage.seatIconTint() = iconSecondary
private fun BeColorUsage.seatTextColor() = textSecondary
private fun BeColorUsage.tagTextColor() = tagText
private fun BeColorUsage.fareTextColor() = textPrimary
private fun BeColorUsage.oldFareTextColor() = textDisabled

/*
 * The header item of the vehicle list: the sheet's drag handle, the insurance row, the vehicle
 * tabs and the cancellation-fee banner, in that order. A tab tap reports only its index.
 */
@Composable
private fun FareVehicleHeader(
    info: FareVehiclePricesInfo,
    uiState: FareUiState,
    selectedTabIndex: Int,
    onInsuranceClick: () -> Unit,
    onInsuranceOptInClick: () -> Unit,
    onCancelFeeClick: () -> Unit,
    onCancelFeeHighlightDisplayed: () -> Unit,
    onTabClick: (Int) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetDragHandle()
        InsuranceInfo(uiState.insuranceInfo, uiState.bottomSheetInfo, onInsuranceClick, onInsuranceOptInClick)
        VehicleTabs(uiState.bottomSheetInfo, info, selectedTabIndex) { index, _ -> onTabClick(index) }
        CancelFeeInfo(uiState.bottomSheetInfo, uiState.cancelFeeInfo, onCancelFeeClick, onCancelFeeHighlightDisplayed)
    }
}

/*
 * One built item of the vehicle list. The first row is the selected vehicle, drawn as a card with
 * its tooltip and subscription strip, and shows the BeOne fare while BeOne is applied; closing its
 * tooltip clears the tooltip from the row (TooltipToggle). The other rows are tappable: a tap
 * moves the vehicle to the top and scrolls there, or goes to the suggested-location callback
 * (PriceItemClick). The placeholder fills the space under the last group.
 */
@Composable
private fun LazyItemScope.VehiclePriceItem(
    item: VehicleItem,
    index: Int,
    info: FareVehiclePricesInfo,
    uiState: FareUiState,
    imageLoader: ImageLoader,
    onVehicleClick: (Int) -> Unit,
    onVehicleHasSuggestLocationClick: (Int) -> Unit,
    onVehicleInfoClick: () -> Unit,
    onVehicleGuidelineTooltipClosed: (Int) -> Unit,
    onSubscriptionView: () -> Unit,
    items: MutableState<List<VehicleItem>>,
    scope: CoroutineScope,
    listState: LazyListState,
) {
    when (item) {
        is VehicleItem.PriceItem -> if (index == 0) {
            selectVehiclePrice(
                this,
                uiState.bottomSheetInfo,
                uiState.beOneInfo?.fareInfo?.isApplied ?: false,
                item,
                imageLoader,
                onVehicleInfoClick,
                onSubscriptionView,
                TooltipToggle(onVehicleGuidelineTooltipClosed, item, items)
            )
        } else {
            VehiclePrice(
                this,
                item,
                imageLoader,
                PriceItemClick(info, onVehicleHasSuggestLocationClick, scope, onVehicleClick, items, listState)
            )
        }
        is VehicleItem.PlaceHolderItem -> placeHolder(info)
        is VehicleItem.GroupTitleItem -> renderGroupTitle(this, item)
    }
}

// ─── What the list's helper classes (FareStickyHeader, VehicleItemsIndexedContent, PriceItemClick,
// TooltipToggle, the tooltip and loading pieces) call on this file ───────────────────────────────

internal fun readFareState(state: State<FareUiState>): FareUiState = getUiState(state)

@JvmName("readFareStateOf")
internal fun State<FareUiState>.readFareState(): FareUiState = getUiState(this)

internal fun MutableState<List<VehicleItem>>.getPriceItems(): List<VehicleItem> = value

internal fun MutableState<List<VehicleItem>>.setPriceItems(items: List<VehicleItem>) {
    value = items
}

internal fun MutableState<Int>.getSortOrder(): Int = value

internal fun MutableState<Int>.setSortOrder(sortOrder: Int) {
    value = sortOrder
}

internal fun MutableState<Boolean>.setDetailsShown(shown: Boolean) = setStateValue(this, shown)

internal fun setTooltipVisible(visible: MutableState<Boolean>, value: Boolean) = setStateValue(visible, value)

internal fun getProgressValue(state: State<Float>): Float = state.value

internal fun getVehicleItems(info: FareVehiclePricesInfo): List<VehicleItem> = buildVehicleItems(info)

internal fun selectVehicleItems(info: FareVehiclePricesInfo, currentItems: List<VehicleItem>, selectedVehicleType: Int) =
    arrangeVehicleItems(info, currentItems, selectedVehicleType)

internal fun List<VehicleItem>.updateTooltipItem(item: VehicleItem.PriceItem): List<VehicleItem> = replaceFirstItem(this, item)

@Composable
internal fun showInsurance(
    info: FareInsuranceInfo?,
    isInfoBottomSheetShown: FareBottomSheetInfo,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) = InsuranceInfo(info, isInfoBottomSheetShown, onConfirm, onDismiss)

@Composable
internal fun showFooter() = SheetDragHandle()

@Composable
internal fun showBottomSheet(
    bottomSheetInfo: FareBottomSheetInfo,
    vehiclePricesInfo: FareVehiclePricesInfo,
    sortOrder: Int,
    onSortChanged: (sortOrder: Int, groupId: Int) -> Unit
) = VehicleTabs(bottomSheetInfo, vehiclePricesInfo, sortOrder) { index, tab ->
    onSortChanged(index, (tab as FareVehiclePricesInfo.VehicleTabInfo).tabId)
}

@Composable
internal fun showCancelFeeInfo(
    isInfoBottomSheetShown: FareBottomSheetInfo,
    info: FareCancelFeeInfo?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) = CancelFeeInfo(isInfoBottomSheetShown, info, onConfirm, onDismiss)

@Composable
internal fun showGroupTitle(itemScope: LazyItemScope, item: VehicleItem.GroupTitleItem) = renderGroupTitle(itemScope, item)

@Composable
internal fun showPriceItem(
    scope: LazyItemScope,
    info: FareBottomSheetInfo,
    isSelected: Boolean,
    item: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onInfoClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onTooltipDismiss: () -> Unit
) = selectVehiclePrice(scope, info, isSelected, item, imageLoader, onInfoClick, onSubscriptionClick, onTooltipDismiss)

@Composable
internal fun showVehicleItem(
    scope: LazyItemScope,
    priceItem: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onSelect: (VehicleItem.PriceItem) -> Unit
) = VehiclePrice(scope, priceItem, imageLoader, onSelect)

@Composable
internal fun showVehiclePrices(info: FareVehiclePricesInfo) = placeHolder(info)

// The tooltip dialog's drawing calls: Dp values arrive as their float dp values.
internal fun drawHighlightOverlay(
    drawScope: DrawScope,
    screenWidth: Float,
    screenHeight: Float,
    statusBarHeight: Float,
    targetViewOffset: Offset?,
    targetViewSize: Size?,
    highLightRadiusPx: Float
) = drawScope.drawHighlightOverlay(
    Dp(screenWidth), Dp(screenHeight), Dp(statusBarHeight), targetViewOffset, targetViewSize, highLightRadiusPx
)

internal fun drawAnimatedText(
    drawScope: DrawScope,
    labelPos: Offset,
    arrowAnimatable: Animatable<Float, AnimationVector1D>,
    textLayout: TextLayoutResult,
    size: Size,
    setAnchorRect: (Rect) -> Unit,
    setTooltipRect: (Rect) -> Unit
) = drawScope.drawTooltip(labelPos, arrowAnimatable, textLayout, size, setTooltipRect, setAnchorRect)
