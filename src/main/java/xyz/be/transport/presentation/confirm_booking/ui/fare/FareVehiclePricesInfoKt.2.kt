/*
 * Builds pieces of the vehicle fare list on the booking confirmation screen: a tooltip modifier, a
 * helper that rebuilds the list's leading block around the selected vehicle, and a group header
 * row. The tooltip works in two halves. The modified element reports its window position and size
 * on each layout pass. A full-screen dialog records its own window position, and its Canvas
 * subtracts that position to place a black bubble under the element. A tap anywhere in the dialog
 * closes it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import android.app.Activity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import xyz.be.coreui.extension.getStatusBarHeight
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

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
    var anchorPosition: Offset? = null
    var anchorSize: IntSize? = null
    // This flag is remembered, so the tooltip stays open across recompositions until a tap hides
    // it. The anchor values above are plain locals that the layout callback at the end and the
    // Canvas lambda both capture.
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
                style = BeTypography.tooltipTextStyle(),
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
    val firstVehicleGroup = fareVehiclePricesInfo.vehicleGroups.firstOrNull()
    if (firstVehicleGroup != null) {
        val firstGroupItems =
            firstVehicleGroup.vehicles.mapTo(mutableListOf<VehicleItem>()) { it.toPriceItem() }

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
        }.background(color = BeColorUsage.groupTitleBackground())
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
            color = BeColorUsage.groupTitleText(),
            style = BeTypography.groupTitleTextStyle()
        )
    }
}
