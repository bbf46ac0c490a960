/*
 * Renders the fare sheet's vehicle price list as one lazy column: a header with tabs, then a flat
 * list of group titles and vehicle rows built from the view model's price info. Until that info
 * exists it shows a loading view, and it shows an empty view when any tab, group or group item
 * list is missing. Tabs and scrolling stay in step both ways: picking a tab scrolls to its group
 * title, and a user scroll highlights the tab of the title above the first visible row. The
 * scrollToTop and selectedTab values from the view model are handled once and then reset through
 * the view model.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce
import android.app.Activity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import xyz.be.coreui.extension.getStatusBarHeight
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FareUiState
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.confirm_booking.uistate.FareBottomSheetInfo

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
    if (uiState.value.isLoading() || uiState.value.pricesInfo() == null) {
        loadingView()
        return
    }

    // Info is already known to be non-null, and the elvis return only gives a non-null type for
    // the code below.
    val info = uiState.value.pricesInfo() ?: return
    // One empty group is enough to show the empty view, whose button offers a route change.
    if (info.tabs().isEmpty() || info.groups().isEmpty() || info.groups().any { it.items().isEmpty() }) {
        emptyView(
            title = info.title(),
            subtitle = info.subtitle(),
            buttonText = info.footer(),
            onClick = onChangeRouteClick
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
        // subList's end is exclusive, so the +1 keeps the first visible entry: with index 4,
        // entries 0 to 4 are searched.
        val listToSearch = items.value.subList(0, lazyListFirstItemInt.value + 1)
        val lastIndexOfTitle = listToSearch.findLast { it is VehicleItem.GroupTitleItem }
        if (lastIndexOfTitle is VehicleItem.GroupTitleItem) {
            val idTitle = lastIndexOfTitle.groupId
            val tabLastIndex = info.tabs().indexOfFirst { it.id() == idTitle }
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
            val position = info.tabs().indexOfFirst { it.id() == selectedTab.value }
            if (position != -1) {
                sortOrder.value = position
                var itemIndex = 0
                // The first tab scrolls to index 0, the header, rather than to its group title.
                if (sortOrder.value != 0) {
                    itemIndex = items.value.indexOfFirst {
                        it is VehicleItem.GroupTitleItem && it.groupId == selectedTab.value
                    }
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
    val rounded = if (uiState.value.sheet().ratio() > 0.5) {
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
                    val groupId = info.tabs()[index].id()
                    val itemIndex = items.value.indexOfFirst {
                        it is VehicleItem.GroupTitleItem && it.groupId == groupId
                    }
                    if (itemIndex != -1) {
                        sheetDetailsShown.value = true
                        // The click callback is not a coroutine, so the scroll is launched in the
                        // remembered scope.
                        coroutineScope.launch {
                            lazyListVehicleState.animateScrollToItem(itemIndex)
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
                        onSubscriptionView = onSubscriptionView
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
            firstVehicleGroup.vehiclePrices.mapTo(mutableListOf<VehicleItem>()) { it.toPriceItem() }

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
        // The style is chosen with isNotEmpty rather than isNotBlank. A description of only spaces
        // therefore shows the name, but in the description style.
        Text(
            text = text,
            style = if (description.isNotEmpty()) {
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
