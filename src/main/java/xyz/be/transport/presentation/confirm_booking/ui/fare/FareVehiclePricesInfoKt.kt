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
