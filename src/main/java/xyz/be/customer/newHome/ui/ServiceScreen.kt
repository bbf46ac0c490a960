/*
 * Renders the customer home services screen in Jetpack Compose. A pull-to-refresh wrapper collects
 * the view model's UI state and passes it to a content view, which shows a loading, empty or list
 * layout. The list is a single LazyColumn with these items in order: a rounded top strip, an
 * optional promoted block of up to six services, one item per tab group with its services in rows
 * of four, and a trailing spacer. Once the list scrolls, a sticky tab bar appears over it. The bar
 * keeps its highlighted tab in step with the group under it, and tapping a tab scrolls the list to
 * that group. File-level variables, not Compose state, carry layout figures between composables:
 * the promoted block writes its measured height, ContentView converts it and works out where the
 * back-to-top button appears, and the tab code maps list indices through stickyHeaderIndex.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.ui.v3.foundation.shaddow.shadow
import xyz.be.customer.R
import xyz.be.customer.newHome.fragment.ServiceViewModel
import xyz.be.customer.newHome.uistate.ServiceItem
import xyz.be.customer.newHome.uistate.ServiceUiState
import xyz.be.customer.newHome.uistate.TabServicesInfo
import xyz.be.customer.newHome.viewHolders.compose.ServiceIconBadgeType
import xyz.be.customer.newHome.viewHolders.compose.AsyncIcon
import xyz.be.customer.newHome.viewHolders.compose.BackgroundLayoutHighlightBadge
import xyz.be.customer.newHome.viewHolders.compose.BackgroundLayoutPromotionBadge
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

// Index of the last list item before the tab groups.
internal var stickyHeaderIndex = 3
/**
 * List index of the first visible item at which the back-to-top button may appear.
 * updateBackToTopMetrics sets it on every ContentView composition. It is read inside a
 * derivedStateOf, but as a plain variable it does not itself cause that value to be recalculated.
 */
private var backToTopIndex = 0
/**
 * Scroll offset within the item at backToTopIndex from which the button shows. It can come out
 * negative, and then any offset on that item qualifies.
 */
private var backToTopOffset = 0
/**
 * Height in pixels of the promoted block, written from its onGloballyPositioned callback.
 * ContentView reads it on its next composition, so it holds 0 until the block is first laid out.
 */
internal var promotedServiceHeightPx = 0

/**
 * Collecting with collectAsStateWithLifecycle pauses while the lifecycle is below STARTED. A pull
 * gesture anywhere in the box calls onRefresh, and the spinner follows uiState.isRefreshing, so
 * the indicator hides only when that flag is cleared in the state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ServiceScreen(
    viewModel: ServiceViewModel,
    onRefresh: () -> Unit,
    onPromotedServiceClick: (ServiceItem) -> Unit,
    onTabServiceClick: (ServiceItem) -> Unit,
    onTabTitleClick: (Int) -> Unit,
    onLocationClick: () -> Unit
) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val pullRefreshState = rememberPullRefreshState(uiState.isRefreshing, onRefresh)

    Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        ContentView(
            state = uiState,
            model = viewModel,
            onPromotedServiceClick = onPromotedServiceClick,
            onTabServiceClick = onTabServiceClick,
            onTabTitleClick = onTabTitleClick,
            onLocationClick = onLocationClick
        )
        // Declared after ContentView, so it draws above the content at the top centre.
        PullRefreshIndicator(
            refreshing = uiState.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Chooses between the loading, empty and list layouts. It owns the list state and coroutine scope
 * shared by the sticky tab bar and the back-to-top button, and it refreshes the file-level index
 * figures on every composition before the derived states read them.
 */
@Composable
private fun ContentView(
    state: ServiceUiState,
    model: ServiceViewModel,
    onPromotedServiceClick: (ServiceItem) -> Unit,
    onTabServiceClick: (ServiceItem) -> Unit,
    onTabTitleClick: (Int) -> Unit,
    onLocationClick: () -> Unit
) {
    val listServices = state.tabServicesInfo?.tabs ?: emptyList()
    val listPromoted = state.promotedServicesInfo?.services ?: emptyList()
    val listViewState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Converts the last measured promoted height from pixels to whole dp, dropping the fraction,
    // because updateBackToTopMetrics works in dp.
    val promotedHeight = with(LocalDensity.current) { promotedServiceHeightPx.toDp().value.toInt() }
    // With promoted items, TopBorder, the title, the promoted grid and the divider occupy indices
    // 0 to 3, so tab groups start at 4. Without them only TopBorder precedes the tabs, and the
    // first group sits at index 1.
    stickyHeaderIndex = if (listPromoted.isNotEmpty()) 3 else 0
    updateBackToTopMetrics(screenHeight, promotedHeight, state.tabServicesInfo)

    // Keyed on the flag, so the effect restarts whenever the flag changes. Resetting it through
    // the view model after the scroll lets a later switch back to true fire again.
    LaunchedEffect(state.shouldScrollToTop) {
        if (state.shouldScrollToTop) {
            listViewState.animateScrollToItem(0)
            model.setScrollToTop(false)
        }
    }

    // The sticky tab bar shows once the list has moved past item 0 and the item before the tab
    // groups has either left the viewport or risen to within 200 pixels of its top. While item 0
    // is first, the bar stays hidden.
    val shouldShowStickyHeader by remember {
        derivedStateOf {
            val first = listViewState.firstVisibleItemIndex
            if (first == 0) false else {
                val header = listViewState.layoutInfo.visibleItemsInfo.find { it.index == stickyHeaderIndex }
                header == null || header.offset < 200
            }
        }
    }
    // While the sticky bar is up, the top bar switches to the content colour, matching the bar's
    // background.
    val topBarColor by remember {
        derivedStateOf {
            if (shouldShowStickyHeader) BeColorScheme.backgroundContent else BeColorScheme.backgroundHeader
        }
    }
    // Example: with backToTopIndex 5 and backToTopOffset 98, the button shows when item 5 is first
    // and scrolled by 98 or more, and whenever a later item is first.
    val showBackToTopButton by remember {
        derivedStateOf {
            (listViewState.firstVisibleItemIndex == backToTopIndex && listViewState.firstVisibleItemScrollOffset >= backToTopOffset) ||
                    listViewState.firstVisibleItemIndex > backToTopIndex
        }
    }

    Box(Modifier.fillMaxSize().padding(bottom = 54.dp), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TopAction(state, topBarColor, onLocationClick)
            if (state.isLoading) {
                LoadingView(state)
            } else if (listServices.isEmpty() && listPromoted.isEmpty()) {
                // weight(1f) lets the empty view fill the height left below the top bar.
                NoServiceScreen(Modifier.weight(1f), state)
            } else {
                // Children stack in order, so the sticky tab bar and the back-to-top button draw
                // over the list.
                Box(modifier = Modifier.background(BeColorScheme.backgroundContent).fillMaxWidth().weight(1f)) {
                    ServiceContent(listViewState, state, listServices, onPromotedServiceClick, onTabServiceClick)
                    StickyTabTitle(shouldShowStickyHeader, state, listViewState, scope, onTabTitleClick)
                    BackToTopButton(state.backToTopBtnText, showBackToTopButton) {
                        scope.launch { listViewState.animateScrollToItem(0) }
                    }
                }
            }
        }
    }
}

@Composable
private fun TopAction(state: ServiceUiState, backgroundColor: Color, onLocationClick: () -> Unit) {
    // Reads the status-bar inset in pixels and converts it to dp, so the row's top padding clears
    // the status bar.
    val statusBarTop = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp + statusBarTop, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state.screenTitle,
            modifier = Modifier.weight(1f).offset(y = (-1).dp),
            style = BeTypography.headline,
            color = BeColorUsage.textPrimary
        )
        LocationInfo(state, onLocationClick)
    }
}

// Heights are in dp: each tab group is 48 plus 88 for every row of four services.
private fun updateBackToTopMetrics(
    screenHeight: Int,
    promotedHeight: Int,
    tabsInfo: TabServicesInfo?
) {
    // Finds the tab group in which the running content height first reaches the viewport limit.
    // The total starts at the promoted height plus 140, and each group is added only while the
    // total is still below screenHeight minus 106; the index and height of the last group added
    // are kept. Example: a 900 screen gives a limit of 794; a promoted height of 200 starts the
    // total at 340; groups of 10 and 8 services add 312 (total 652) and 224 (total 876), so
    // backToTopIndex ends at 5.
    val constantPadding = 106
    val scrollLimit = screenHeight - constantPadding
    val promotedHeightPlusBanner = promotedHeight + 140

    var promotedHeightLocal = promotedHeightPlusBanner
    var promotedHeightLocalTabHeight = 0

    tabsInfo?.tabs?.forEachIndexed { i, tab ->
        val curTabHeight = ((tab.services.size + 3) / 4) * 88 + 48
        if (promotedHeightLocal < scrollLimit) {
            promotedHeightLocal += curTabHeight
            // i + stickyHeaderIndex + 1 is tab i's list index.
            backToTopIndex = i + stickyHeaderIndex + 1
            promotedHeightLocalTabHeight = curTabHeight
        }
    }
    // How far into that last group the limit falls, minus 44. In the example, 224 - (876 - 794) -
    // 44 = 98. If no group was added, backToTopIndex keeps its earlier value and the group height
    // counts as 0.
    backToTopOffset = promotedHeightLocalTabHeight - (promotedHeightLocal - scrollLimit) - 44
}

/**
 * Shows the selected city with a pin and a downward chevron, or nothing when the city or its name
 * is null or empty. Only the city text reacts to taps, and it shows no ripple because indication
 * is null.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable fun LocationInfo(uiState: ServiceUiState, onLocationClick: () -> Unit) {
    if (uiState.selectedCity?.cityName.isNullOrEmpty()) return
    Row(verticalAlignment = Alignment.Top) {
        Icon(
            modifier = Modifier.padding(start = 2.dp, top = 2.dp, end = 4.dp, bottom = 2.dp).width(16.dp).height(16.dp),
            painter = painterResource(id = R.drawable.ic_location_v3),
            contentDescription = null,
            tint = BeColorUsage.textLink
        )
        Text(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onLocationClick
                )
                .semantics { testTagsAsResourceId = true }
                .testTag("tvSelectedCity"),
            text = uiState.selectedCity?.cityName.orEmpty(),
            color = BeColorUsage.textLink,
            style = BeTypography.label
        )
        // Rotating the right-pointing chevron by 90 degrees makes it point down.
        Icon(
            modifier = Modifier.padding(start = 4.dp, top = 2.dp, bottom = 2.dp).size(16.dp).rotate(90f),
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_chevron_right24),
            contentDescription = null,
            tint = BeColorUsage.textLink
        )
    }
}

/**
 * Empty state, shown when there are neither tab groups nor promoted services. The first background
 * paints the whole area in the header colour, and the second paints the content colour with
 * rounded top corners, so the header colour shows in the corners. LoadingView and TopBorder use
 * the same pairing.
 */
@Composable fun NoServiceScreen(modifier: Modifier, uiState: ServiceUiState) {
    Column(
        modifier = modifier
            .background(BeColorScheme.backgroundHeader)
            .fillMaxSize()
            .background(BeColorScheme.backgroundContent, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painterResource(id = R.drawable.be_ics_picon_user_interface_app_store24),
            contentDescription = "No Service Icon",
            modifier = Modifier
                .size(96.dp)
                .background(BeColorUsage.backgroundIcon, shape = RoundedCornerShape(16.dp))
                .padding(16.dp),
            tint = BeColorScheme.iconNeutral
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = uiState.noServiceTitle,
            color = BeColorUsage.textPrimary,
            style = BeTypography.title,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = uiState.noServiceSubtitle,
            color = BeColorUsage.textSecondary,
            style = BeTypography.body,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A centred spinner with loading text on the same rounded-top surface as the empty state; the
 * track is the indicator colour at 40 percent alpha.
 */
@Composable
private fun LoadingView(state: ServiceUiState) {
    Column(
        Modifier
            .background(BeColorScheme.backgroundHeader)
            .fillMaxSize()
            .background(BeColorScheme.backgroundContent, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.width(40.dp).height(40.dp),
            color = BeColorUsage.progressIndicator,
            strokeWidth = 3.dp,
            trackColor = BeColorUsage.progressIndicator.copy(alpha = 0.4f)
        )
        Text(
            text = state.loadingText,
            modifier = Modifier
                .offset(y = (-1).dp)
                .padding(top = 8.dp),
            color = BeColorUsage.textPrimary,
            style = BeTypography.body
        )
    }
}

/**
 * Builds the one LazyColumn whose item order the index arithmetic elsewhere relies on. The order
 * is TopBorder, then the promoted title, grid and divider only when promoted services exist, then
 * one item per tab, then PlaceHolder. Adding or removing items before the tabs shifts every tab's
 * index, and stickyHeaderIndex and updateBackToTopMetrics must then match the new order.
 */
@Composable private fun ServiceContent(listState: LazyListState, state: ServiceUiState, tabs: List<TabServicesInfo.TabInfo>, onPromotedServiceClick: (ServiceItem) -> Unit, onTabServiceClick: (ServiceItem) -> Unit) {
    LazyColumn(state = listState) {
        item { TopBorder() }
        val promoted = state.promotedServicesInfo
        if (!promoted?.services.isNullOrEmpty()) {
            item { PromotedTitle(state.promotedSectionTitle.orEmpty()) }
            item { PromotedServiceInfo(state, onPromotedServiceClick) }
            item { Divider() }
        }
        itemsIndexed(tabs) { _, tab ->
            Column(
                modifier = Modifier
                    .background(BeColorScheme.backgroundContent)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            ) {
                Text(
                    text = tab.tabName,
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.subtitle
                )
                // Each group lays out its services four per row. IntrinsicSize.Max makes a row as
                // tall as its tallest tile, and each tile fills that height.
                tab.services.chunked(4).forEach { rowItems ->
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Max).padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        rowItems.forEach { item ->
                            BackgroundServiceIcon(Modifier.weight(1f), item) { onTabServiceClick(item) }
                        }
                        // Pads short rows with weighted spacers so every tile stays a quarter of
                        // the width. For example, 6 services give rows of 4 and 2, and the second
                        // row gets 2 spacers.
                        repeat(4 - rowItems.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }
        item { PlaceHolder(state.tabServicesInfo) }
    }
}

/**
 * An extension on BoxScope so it can align to the bottom centre of the list's Box. When not
 * visible it emits nothing, so it takes no space and catches no taps.
 */
@Composable fun BoxScope.BackToTopButton(content: String, visible: Boolean, onClick: () -> Unit) {
    if (!visible) return
    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 12.dp)
            .shadow(Color.Black.copy(alpha = 0.17f), 0.dp, 8.dp, 30.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.backgroundButton)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = content,
                color = BeColorUsage.textButton,
                style = BeTypography.buttonLabel
            )
            Spacer(Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_more24),
                contentDescription = "Arrow Up",
                modifier = Modifier.size(24.dp),
                tint = BeColorUsage.iconHighlight
            )
        }
    }
}

/**
 * Fades the tab bar in and out. Leaving composition discards TabTitleInfo's remembered state, so
 * the selection survives only through originSelectTab.
 */
@Composable private fun StickyTabTitle(visible: Boolean, state: ServiceUiState, listState: LazyListState, scope: CoroutineScope, onTabTitleClick: (Int) -> Unit) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        TabTitleInfo(state, listState, scope, onTabTitleClick)
    }
}

/**
 * Horizontal tab bar over the list, shown only when there are at least two tab groups. Scrolling
 * the list moves the highlight to the group under the bar, and tapping a tab scrolls the list to
 * that group. isActive pauses the scroll-driven update while a tap-started scroll runs, so the
 * highlight does not step through the groups passed on the way.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
 private fun TabTitleInfo(state: ServiceUiState, listState: LazyListState, scope: CoroutineScope, onTabTitleClick: (Int) -> Unit) {
    val tabServices = state.tabServicesInfo?.tabs ?: return
    if (tabServices.size < 2) return
    // Remembered state, so it survives recomposition. It is set on layout and read only inside
    // the tap handler, so writing it never triggers recomposition.
    var tabTitleHeight by remember { mutableStateOf(0) }
    val tabListState = rememberLazyListState()
    val isActive = remember { mutableStateOf(true) }
    // Seeded from originSelectTab, so the highlight is kept when the bar is hidden and shown
    // again.
    val selectedTab = remember { mutableStateOf(state.tabServicesInfo.originSelectTab) }
    val currentVisibleGroupIndex by remember {
        derivedStateOf {
            // Takes the last visible list item whose top is at most 260 pixels below the viewport
            // top, and turns its index into a tab index by subtracting stickyHeaderIndex + 1.
            // Example: with stickyHeaderIndex 3, item 6 gives tab 2. Header items give negative
            // values, which clamp to 0, as does an empty viewport.
            val item = listState.layoutInfo.visibleItemsInfo.findLast { it.offset <= 260 }
            val visibleIndex = if (item != null) item.index - (stickyHeaderIndex + 1) else 0
            if (visibleIndex >= 0) visibleIndex else 0
        }
    }

    LaunchedEffect(currentVisibleGroupIndex) {
        if (isActive.value && selectedTab.value != currentVisibleGroupIndex) {
            selectedTab.value = currentVisibleGroupIndex
        }
    }
    LaunchedEffect(selectedTab.value) {
        // Writes the selection back into the tabServicesInfo object, which outlives this
        // composable.
        state.tabServicesInfo.originSelectTab = selectedTab.value
        // A scroll offset of -400 places the selected tab about 400 pixels from the start of the
        // row rather than flush with the edge, where the row can scroll that far.
        tabListState.animateScrollToItem(selectedTab.value, -400)
    }
    Box(
        modifier = Modifier
            .background(BeColorScheme.backgroundContent)
            .fillMaxWidth()
            .onGloballyPositioned { tabTitleHeight = it.size.height }
            .padding(top = 8.dp, bottom = 8.dp)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .semantics { testTagsAsResourceId = true }
                .testTag("vTabTitle"),
            state = tabListState
        ) {
            itemsIndexed(tabServices) { index, tabInfo ->
                Text(
                    modifier = Modifier.clickableDebounce({
                        // Turning sync off first stops the scroll-driven effect from overwriting
                        // the tapped tab during the animation. It is turned back on only after
                        // animateScrollToItem returns.
                        isActive.value = false
                        selectedTab.value = index
                        onTabTitleClick(index)
                        scope.launch {
                            // Scrolls to the tab's list index; for example, tab 1 with
                            // stickyHeaderIndex 3 is item 5. The negative offset equal to the bar
                            // height lands the group's title just below the overlaid bar.
                            listState.animateScrollToItem(index + stickyHeaderIndex + 1, -tabTitleHeight)
                            isActive.value = true
                        }
                    }),
                    text = tabInfo.tabName,
                    color = if (index == selectedTab.value) BeColorUsage.textPrimary else BeColorUsage.textSecondary,
                    style = BeTypography.body
                )
            }
        }
    }
}

/**
 * One service tile: a rounded coloured box holding the icon and up to two lines of the name, with
 * an optional badge drawn over the top-start corner. The tile fills its row's height, so all tiles
 * in a row match.
 */
@Composable
internal fun BackgroundServiceIcon(modifier: Modifier, item: ServiceItem, onClick: () -> Unit) {
    // Parses the colour string only when it changes. parseColor throws on a string it rejects, and
    // runCatching turns that into the theme's default tile colour.
    val bgColor = remember(item.backgroundColor) {
        runCatching { Color(android.graphics.Color.parseColor(item.backgroundColor)) }
            .getOrDefault(BeColorScheme.backgroundServiceIcon)
    }
    Box(
        modifier = modifier.fillMaxHeight().background(bgColor, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the column reacts to taps, and it goes through clickableDebounce.
        Column(
            modifier = Modifier.fillMaxWidth().clickableDebounce(onClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncIcon(
                modifier = Modifier.padding(top = 8.dp).height(42.dp).fillMaxWidth(),
                model = item.image,
                contentScale = ContentScale.Fit,
                loadingContent = { Image(painterResource(id = R.drawable.be_ic_default), contentDescription = null, contentScale = ContentScale.Fit)
                }
            )

            Text(
                text = item.name,
                modifier = Modifier.padding(start = 2.dp, top = 4.dp, end = 2.dp, bottom = 8.dp),
                color = BeColorUsage.textPrimary,
                style = BeTypography.caption,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // The badge is drawn after the column, so it sits on top. A null badgeType is passed as
        // -1, and any type other than PROMOTION or HIGHLIGHT draws nothing.
        item.badge?.let {
            val modifierStartCorner = Modifier.align(Alignment.TopStart).padding(end = 6.dp)
            when (ServiceIconBadgeType.fromValue(item.badgeType ?: -1)) {
                ServiceIconBadgeType.PROMOTION -> BackgroundLayoutPromotionBadge(modifierStartCorner, it)
                ServiceIconBadgeType.HIGHLIGHT -> BackgroundLayoutHighlightBadge(modifierStartCorner, it)
                else -> {}
            }
        }
    }
}

/**
 * An 8dp full-width band in the divider colour that separates the promoted block from the tab
 * groups.
 */
@Composable internal fun Divider(modifier: Modifier = Modifier) {
    Spacer(modifier.fillMaxWidth().height(8.dp).background(BeColorScheme.backgroundDivider))
}

// Pads the end of the list so the last tab group can be scrolled up to the tab bar.
@Composable internal fun PlaceHolder(tabServicesInfo: TabServicesInfo?) {
    // Adds nothing for null info or a single group, which matches TabTitleInfo appearing only with
    // two or more. The height is the screen height minus 106, minus 44 for the tab bar, minus the
    // last group's height. Example: an 800 screen with 5 services in the last group gives 800 -
    // 106 - 44 - 224 = 426 dp. When the result is zero or less, no spacer is added.
    if (tabServicesInfo == null) return
    if (tabServicesInfo.tabs.size < 2) return
    var screenHeight = LocalConfiguration.current.screenHeightDp
    val tabTitleHeight = if (tabServicesInfo.tabs.size > 1) 44 else 0
    val lastTabRows = ((tabServicesInfo.tabs.lastOrNull()?.services?.size ?: 0) + 3) / 4
    val lastTabHeight = if (tabServicesInfo.tabs.size > 1) lastTabRows * 88 + 48 else lastTabRows * 88
    screenHeight -= 106
    val placeholderHeight = screenHeight - tabTitleHeight - lastTabHeight
    Column(modifier = Modifier.background(BeColorScheme.backgroundContent).fillMaxWidth()) {
        if (placeholderHeight > 0) {
            Spacer(Modifier.fillMaxWidth().height(placeholderHeight.dp))
        }
    }
}

/**
 * Grid of at most the first six promoted services, three per row, with short rows padded by
 * spacers. On every layout pass its measured height in pixels is stored in promotedServiceHeightPx
 * for ContentView's back-to-top figures. It emits nothing when there is no promoted info.
 */
@Composable
 fun PromotedServiceInfo(uiState: ServiceUiState, onPromotedServiceClick: (ServiceItem) -> Unit) {
    val services = uiState.promotedServicesInfo?.services?.take(6) ?: return
    Column(
        modifier = Modifier
            .background(BeColorScheme.backgroundContent)
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .onGloballyPositioned { promotedServiceHeightPx = it.size.height },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        services.chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { item ->
                    BackgroundServiceIcon(Modifier.weight(1f), item) { onPromotedServiceClick(item) }
                }
                repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Heading for the promoted block: a star image tinted with the highlight colour, followed by the
 * section title.
 */
@Composable internal fun PromotedTitle(text: String) {
    Row(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.be_ics_picon_develop_edit_star_bling24),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(BeColorUsage.iconHighlight)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            color = BeColorUsage.textSecondary,
            style = BeTypography.subtitle
        )
    }
}

/**
 * A 20dp strip at the top of the list. Its rounded top corners show the header colour behind them,
 * which joins the top bar to the content surface.
 */
@Composable internal fun TopBorder() {
    Spacer(
        Modifier
            .background(BeColorScheme.backgroundHeader)
            .fillMaxWidth()
            .background(BeColorScheme.backgroundContent, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .height(20.dp)
    )
}
