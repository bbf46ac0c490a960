/*
 * Turns fare data into the flat list of vehicle rows shown on the booking confirmation screen, and
 * draws the tooltip and dimmed highlight overlay for that screen. buildVehicleItems maps each
 * vehicle through toPriceItem, puts the first group's items at the top without a title, and moves
 * the selected vehicle to the head of that top section. replaceFirstItem swaps row 0 for a copy
 * whose tooltip text is empty. The two DrawScope helpers are meant to run inside a draw pass.
 * drawTooltip reports its box and close-icon bounds through callbacks, so touch handling can use
 * the geometry drawn in the current frame.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

private fun buildVehicleItems(info: FareVehiclePricesInfo): List<VehicleItem> {
    // Holds the first group's rows, which carry no title row and are later inserted at the very
    // top of the result.
    val fakeSelectedIdItems: MutableList<VehicleItem> = ArrayList()
    val itemList = ArrayList<VehicleItem>()

    info.vehicleGroups.forEachIndexed {index, group ->
        if(index == 0) {
            fakeSelectedIdItems.addAll(group.vehicles.map(::toPriceItem))
        } else {
            itemList.add(
                VehicleItem.GroupTitleItem(
                    id = group.title.id,
                    title = group.title.name
                )
            )
            itemList.addAll(group.vehicles.map(::toPriceItem))
        }
    }
    // This is added before the first group is prepended, so the placeholder always stays the last
    // row.
    itemList.add(VehicleItem.PlaceHolderItem)

    // Move the selected vehicle to the front of the first group's items
    var selectedFakeId = fakeSelectedIdItems.indexOfFirst {
        if (it is VehicleItem.PriceItem) {
            it.vehicleId == info.selectedVehicleId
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
                it.vehicleId == info.selectedVehicleId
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
            .d(false)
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
    tooltipContent = item.tooltipContent,
    tooltipGapSeconds = item.tooltipGapSeconds,
    lastTimeTooltipDisplayed = item.lastTimeTooltipDisplayed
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
        color = BeColorScheme.tooltipBackground(),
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
