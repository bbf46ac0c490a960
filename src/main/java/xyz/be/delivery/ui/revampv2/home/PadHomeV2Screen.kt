/*
 * Builds a delivery home screen as one vertical lazy list whose rows and their order come from the
 * view model's position list. PadHomeScreenUI collects every view-model flow in a lifecycle-aware
 * way and wraps them in a single row lambda. MainItem receives that state and picks the block to
 * draw from each PositionType. The OrderLimitConfig extensions turn the limit state into a dim
 * level and warning text. rememberCurrentScrollOffset tracks roughly how far the list has
 * scrolled, and that distance shrinks the background gradient as the user scrolls.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.inform.BeInformMessage
import xyz.be.customer.R
import xyz.be.delivery.ui.main.recent.banner.BannerListState
import xyz.be.delivery.ui.main.recent.banner.BannerState
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import xyz.be.delivery.ui.main.recent.banner.BannerUIModelV2
import xyz.be.delivery.ui.manage.model.ActiveOrder
import xyz.be.delivery.ui.revampv2.home.ui.event.ReOrderSourceType
import xyz.be.delivery.ui.revampv2.home.ui.model.DraftOrder
import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilityItem
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel
import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestItem
import xyz.be.core.ui.core.ui.banner.BannerUIModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.delivery.ui.revampv2.home.ui.PadHomeBanner
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.gradientColorStops
import xyz.be.delivery.ui.revampv2.home.ui.input.PadHomeInput
import xyz.be.delivery.ui.revampv2.home.ui.input.PadHomeInputOpt2
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeRecentModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSuggestModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType
import xyz.be.delivery.ui.revampv2.home.ui.parallel.renderParallel
import xyz.be.delivery.ui.revampv2.home.ui.recent.RecentBlock
import xyz.be.delivery.ui.revampv2.home.ui.saveddraft.SavedDraftBlock
import xyz.be.delivery.ui.revampv2.home.ui.seviceblock.serviceBlock
import xyz.be.delivery.ui.revampv2.home.ui.skeleton.PadHomeStatus
import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestDropOff
import xyz.be.delivery.ui.revampv2.home.ui.utility.UtilityBlock
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.kyc.widget.showKycWarning

/**
 * Vertical gap the LazyColumn places between every pair of rows, including the two spacer rows at
 * the top and bottom.
 */
private val ITEM_SPACE_BETWEEN = 16.dp

/**
 * True only for a Ready config whose errorCode is above zero, so Error and Loading never turn on
 * the limit warning or the dimming.
 */
fun OrderLimitConfig.hasPositiveLimit(): Boolean =
    when (this) {
        OrderLimitConfig.Error, OrderLimitConfig.Loading -> false
        is OrderLimitConfig.Ready -> errorCode > 0
    }

/**
 * Limited blocks are drawn at 0.6 alpha, for example a Ready config with errorCode 2. Every other
 * case stays fully opaque at 1.0.
 */
fun OrderLimitConfig.getLimitAlpha(): Float =
    when (this) {
        OrderLimitConfig.Error, OrderLimitConfig.Loading -> 1.0f
        is OrderLimitConfig.Ready -> if (errorCode > 0) 0.6f else 1.0f
    }

/**
 * Non-ready states return an empty string. MainItem's isNotEmpty check then hides the warning row.
 */
fun OrderLimitConfig.getLimitTitle(): String =
    when (this) {
        OrderLimitConfig.Error, OrderLimitConfig.Loading -> ""
        is OrderLimitConfig.Ready -> popUpTitle
    }

/**
 * Like the title, this falls back to an empty string until the config is Ready.
 */
fun OrderLimitConfig.getLimitMessage(): String =
    when (this) {
        OrderLimitConfig.Error, OrderLimitConfig.Loading -> ""
        is OrderLimitConfig.Ready -> popUpMessage
    }

/**
 * Returns highLightMessage only when Ready, and an empty string otherwise.
 */
fun OrderLimitConfig.getLimitHint(): String =
    when (this) {
        OrderLimitConfig.Error, OrderLimitConfig.Loading -> ""
        is OrderLimitConfig.Ready -> highLightMessage
    }

@get:JvmName("limitHintOf")
val OrderLimitConfig.limitHint: String get() = getLimitHint()

@get:JvmName("limitMessageOf")
val OrderLimitConfig.limitMessage: String get() = getLimitMessage()

// Approximates the total scrolled distance of the list from changes of the first visible item and its offset.
@Composable
fun rememberCurrentScrollOffset(listState: LazyListState): State<Int> {
    // Each value is wrapped in derivedStateOf, so the effect below only restarts when the index or
    // offset really changes.
    val position by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val offset by
        remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }
    // These hold the values from before the latest change and are null on the first composition.
    // The effect below uses null to know the count is just starting.
    val prevPosition = rememberPrevious(position)
    val prevOffset = rememberPrevious(offset)
    // The accumulated distance in pixels lives in a remembered state so it survives recomposition.
    val scrollY = remember {
        mutableStateOf(0)
    }
    LaunchedEffect(position, offset) {
        // Item 0's offset is the true distance from the top, so the count is reset to it there.
        // This also clears any drift built up by the rough steps below.
        if (prevPosition == null || position == 0) {
            scrollY.value = offset
        } else if (prevPosition != position) {
            // When the first visible item changes, item heights are unknown. Moving back up
            // subtracts the old offset, and moving down adds the new one. Example: going from item
            // 3 at offset 40 to item 2 removes 40.
            if (prevPosition > position) {
                scrollY.value -= prevOffset ?: 0
            } else {
                scrollY.value += offset
            }
        } else {
            // Within the same item only the change in offset counts. Going from 30 to 50 adds 20.
            scrollY.value = scrollY.value + (offset - (prevOffset ?: 0))
        }
    }
    // The State itself is returned, so callers that read it with by recompose each time the count
    // changes.
    return scrollY
}

@Composable
fun <T> rememberPrevious(value: T): T? {
    // Starts as null, so the first call reports no previous value.
    val ref = remember { mutableStateOf<T?>(null) }
    // The write happens in an effect after composition. The value returned during this composition
    // is therefore still the older one.
    LaunchedEffect(value) { ref.value = value }
    return ref.value
}

/**
 * Draws one list row for the given PositionType, passing each block only its own state, callbacks
 * and list state. The order-limit alpha and flag are computed once per row. The alpha dims the
 * service, input and suggest blocks while a limit is active.
 */
@Composable
private fun MainItem(
    kycStatus: KycUIStatus,
    csuState: Boolean,
    orderLimitConfig: OrderLimitConfig,
    activeOrderState: PadHomeActiveOrderModelState,
    pageStatus: PageStatus,
    positionType: PositionType,
    bannerListState: BannerListState,
    parallelState: PadHomeParallelState,
    service: PadHomeService,
    recentState: PadHomeRecentModelState,
    utilState: PadHomeUtilState,
    savedDraftState: PadHomeSavedDraftModelState,
    suggestState: PadHomeSuggestModelState,
    inputPair: Pair<InputModel, InputModel>,
    isLast: Boolean,
    onServiceSelected: (ServiceModel) -> Unit,
    onInputClick: () -> Unit,
    onRetry: () -> Unit,
    onParallelClick: () -> Unit,
    onInputSelected: (InputModel) -> Unit,
    onRecentSeeAll: () -> Unit,
    onUtilSelected: (PadHomeUtilityItem) -> Unit,
    onRecentOrderClick: (ActiveOrder) -> Unit,
    onReOrder: (ActiveOrder) -> Unit,
    onSavedDraftAction: (Int, DraftOrder, ReOrderSourceType) -> Unit,
    onSuggestDropOffSelected: (SuggestItem, Int) -> Unit,
    onBannerClicked: (BannerUIModel) -> Unit,
    recentListState: LazyListState,
    utilListState: LazyListState,
    bannerScrollState: LazyListState,
    savedDraftListState: LazyListState,
    screenWidth: Dp,
    onKycClick: () -> Unit,
    onKycRetry: () -> Unit = {},
) {
    val alpha = orderLimitConfig.getLimitAlpha()
    val hasLimit = orderLimitConfig.hasPositiveLimit()
    when (positionType) {
        PositionType.BANNER -> {
            PadHomeBanner(bannerListState, bannerScrollState, screenWidth.value, onBannerClicked)
        }
        PositionType.PARALLEL -> {
            renderParallel(parallelState, activeOrderState, onParallelClick)
        }
        PositionType.SERVICE -> {
            serviceBlock(service, isLast, onServiceSelected, alpha)
            // isLast means the last row of the whole list, not the last service. The divider is
            // left out only when the service block is the final row.
            if (!isLast) {
                Spacer(
                    Modifier.height(1.dp)
                        .fillMaxWidth()
                        .background(BeColorV3.neutral.neutral50)
                )
            }
        }
        PositionType.INPUT_1 -> {
            PadHomeInput(inputPair, onInputClick, onInputSelected, alpha)
        }
        PositionType.INPUT_2 -> {
            PadHomeInputOpt2(inputPair, onInputClick, onInputSelected, alpha)
        }
        PositionType.RECENT -> {
            RecentBlock(recentState, onRecentSeeAll, onReOrder, onRecentOrderClick, recentListState, screenWidth.value)
        }
        PositionType.UTILITY -> {
            UtilityBlock(utilState, onUtilSelected, utilListState, screenWidth.value, csuState)
        }
        PositionType.PAD_HOME_STATUS -> {
            PadHomeStatus(pageStatus, onRetry)
        }
        PositionType.SUGGEST -> {
            SuggestDropOff(suggestState, 1.dp.value, onSuggestDropOffSelected, alpha)
        }
        PositionType.SAVED_DRAFT -> {
            SavedDraftBlock(savedDraftState, onSavedDraftAction, savedDraftListState, screenWidth.value)
        }
        PositionType.WARNING_ORDER_LIMIT -> {
            // The warning needs both an active limit and a non-empty title. If either is missing,
            // the row draws nothing.
            if (hasLimit && orderLimitConfig.getLimitTitle().isNotEmpty()) {
                val title = orderLimitConfig.getLimitTitle()
                val iconColor = BeColorV3.iconColor.warning
                BeInformMessage(
                    Modifier.background(BeColorV3.neutral.neutral25),
                    title,
                    R.drawable.be_ics_picon_userinterface_warning24,
                    iconColor
                )
            }
        }
        PositionType.WARNING_KYC -> {
            if (kycStatus is KycUIStatus.Success) {
                showKycWarning(kycStatus.title, { onKycClick() }, { onKycRetry() }, kycStatus.showClose)
            }
        }
        else -> {}
    }
}

/**
 * Entry composable for the screen. It collects the banner, home and KYC flows and owns the main
 * list state plus four hoisted horizontal list states. It also runs the effects that sync the
 * status bar and the banner position with scrolling.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PadHomeScreenUI(
    bannerModel: BannerViewModel,
    padHomeViewModel: PadHomeViewModel,
    kycStatusViewModel: KYCStatusViewModel,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and the
    // screen shows the last value it received.
    val listState2 by bannerModel.listState.collectAsStateWithLifecycle()
    val bannerState by bannerModel.bannerState.collectAsStateWithLifecycle()
    val serviceList by padHomeViewModel.serviceState.collectAsStateWithLifecycle()
    val recentOrderState by padHomeViewModel.recentOrdersState.collectAsStateWithLifecycle()
    val utilList by padHomeViewModel.utilStateFlow.collectAsStateWithLifecycle()
    val draftOrderState by padHomeViewModel.savedDraftState.collectAsStateWithLifecycle()
    val suggestDropOffUIState by padHomeViewModel.suggestState.collectAsStateWithLifecycle()
    val listState by padHomeViewModel.parallelState.collectAsStateWithLifecycle()
    val activeOrderState by padHomeViewModel.activeOrderState.collectAsStateWithLifecycle()
    val inputList by padHomeViewModel.inputModelPairState.collectAsStateWithLifecycle()
    val padHomeVMState by padHomeViewModel.positionConfigState.collectAsStateWithLifecycle()
    val padHomeStatus by padHomeViewModel.pageStatusState.collectAsStateWithLifecycle()
    val warningLimitConfig by padHomeViewModel.orderLimitFlow.collectAsStateWithLifecycle()
    val csuState by padHomeViewModel.loadingFlagState.collectAsStateWithLifecycle()
    val kycStatus by kycStatusViewModel.uiStatus.collectAsStateWithLifecycle()
    val localConfiguration = LocalConfiguration.current
    val lazyListState = rememberLazyListState()
    val screenWidth = localConfiguration.screenWidthDp.dp
    // The gradient spans 47% of the screen height. On an 800dp screen that is 376dp.
    val screenHeight = (localConfiguration.screenHeightDp * 0.47).dp
    // Passed as a negative scroll offset below, so the target banner item rests 12dp in from the
    // list start.
    val bannerOffsetPx = with(LocalDensity.current) { 12.dp.toPx() }
    val screenHeightPx = with(LocalDensity.current) { screenHeight.toPx() }
    // These states are remembered here, outside the rows, so horizontal scroll positions outlive a
    // row leaving composition when it scrolls off screen.
    val scrollState = rememberLazyListState()
    val serviceScrollableColumn = rememberLazyListState()
    val recentScrollableColumn = rememberLazyListState()
    val utilScrollableColumn = rememberLazyListState()
    val scrollAmount by rememberCurrentScrollOffset(lazyListState)
    // Runs when scrolling starts and again when it stops. It reports whether the first visible
    // item sits at offset zero, and it checks the offset only, not the index.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        padHomeViewModel.updateStatusBarColor(lazyListState.firstVisibleItemScrollOffset == 0)
    }
    // Keyed on the state object, so one collector runs for the screen's lifetime. It reports each
    // change of this list's first visible index to the banner model.
    LaunchedEffect(utilScrollableColumn) {
        snapshotFlow { utilScrollableColumn.firstVisibleItemIndex }
            .collect { bannerModel.onBannerPageChange(it) }
    }
    // Only Success carries a target. isFirstTime (the first placement) picks an instant jump over an animated scroll
    // to realPosition.
    LaunchedEffect(bannerState) {
        if (bannerState is BannerState.Success) {
            val data = bannerState as? BannerState.Success
            if (data != null) {
                if (data.isFirstTime) {
                    utilScrollableColumn.scrollToItem(data.realPosition, -bannerOffsetPx.toInt())
                } else {
                    utilScrollableColumn.animateScrollToItem(data.realPosition, -bannerOffsetPx.toInt())
                }
            }
        }
    }
    // The arguments are matched by position, not by name. scrollState lands in recentListState,
    // serviceScrollableColumn in utilListState, utilScrollableColumn in bannerScrollState and
    // recentScrollableColumn in savedDraftListState. getKYCStatus serves as the KYC retry.
    val mainView: @Composable (PositionType, Boolean) -> Unit = { sub, isLast ->
        MainItem(
            kycStatus,
            csuState,
            warningLimitConfig,
            activeOrderState,
            padHomeStatus,
            sub,
            listState2,
            listState,
            serviceList,
            recentOrderState,
            utilList,
            draftOrderState,
            suggestDropOffUIState,
            inputList,
            isLast,
            padHomeViewModel::selectService,
            padHomeViewModel::swapStop,
            padHomeViewModel::retryMainFlow,
            padHomeViewModel::onParallelSelected,
            padHomeViewModel::onInputSelected,
            padHomeViewModel::onActivity,
            padHomeViewModel::onUtilityItem,
            padHomeViewModel::onRecentOrderDetail,
            padHomeViewModel::onReOrder,
            padHomeViewModel::onSavedDraftOrder,
            padHomeViewModel::onSuggestLocation,
            { banner: BannerUIModel -> bannerModel.onBannerClick(banner as BannerUIModelV2) },
            scrollState,
            serviceScrollableColumn,
            utilScrollableColumn,
            recentScrollableColumn,
            screenWidth,
            kycStatusViewModel::showKycStatus,
            kycStatusViewModel::refresh,
        )
    }
    // The base surface color shows wherever the scrolled gradient no longer reaches.
    Box(modifier = Modifier.background(BeColorScheme.white)) {
        // The gradient's end moves up as scrollAmount grows. At density 2 the 376dp height is
        // 752px, so after 300px of scrolling endY is 452. coerceAtLeast(1f) keeps endY above
        // startY once the scroll passes the height.
        LazyColumn(
            modifier = Modifier.semantics { testTagsAsResourceId = true }
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        *gradientColorStops(padHomeStatus),
                        startY = 0f,
                        endY = (screenHeightPx - scrollAmount).coerceAtLeast(1f)
                    )
                ),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(ITEM_SPACE_BETWEEN)
        ) {
            // A status-bar spacer takes index 0. Real rows therefore start at index 1, and the
            // position-zero reset in rememberCurrentScrollOffset only happens near the very top.
            item { Spacer(Modifier.statusBarsPadding()) }
            val positions = padHomeVMState.positions
            // Rows are keyed by the enum name. A position list with the same type twice would give
            // duplicate keys, which LazyColumn rejects.
            itemsIndexed(positions, key = { _, item -> item.name }) { index, item ->
                mainView(item, index == positions.lastIndex)
            }
            // A trailing spacer keeps the last row clear of the navigation bar.
            item { Spacer(Modifier.navigationBarsPadding()) }
        }
    }
}
