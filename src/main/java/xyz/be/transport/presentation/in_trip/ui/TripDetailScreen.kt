/*
 * Renders the in-trip detail sheet from the view model's uiState flow: a toolbar sits on top, and
 * a scrollable column of trip sections sits below it. The toolbar and the top group of the column
 * each report their measured pixel height. The two values are combined into a peek height and
 * passed to onPeekHeightChanged along with the content height. toolBarHeight and
 * collapseContentHeight are shared by both height callbacks, so whichever fires later uses the
 * other's latest value. A scroll-to-top flag from the view model animates the list back to offset
 * 0 and is then cleared.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.transport.presentation.in_trip.uistate.TripDetailDriverInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailPreferRestaurantInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Lays out the top group of sections in a full-width column and reports the column's measured
 * height in pixels through onHeightChanged, which the parent turns into the peek height. Only the
 * offline alert and driver info sections receive the view model; the rest read uiState alone.
 */
@Composable
private fun CollapseContent(
    model: InTripViewModel,
    uiState: TripDetailUiState,
    onGuidelineClick: () -> Unit,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
    onDriverInfoClick: () -> Unit,
    onDriverAvatarClick: () -> Unit,
    onSpeedConfigView: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onSpeedConfigClick: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onHeightChanged: (Int) -> Unit,
    onVehicleUpgradeInfoDisplayed: () -> Unit,
) {
    // onSizeChanged fires when the column is first measured and on every later size change, so the
    // parent gets a height without waiting for any interaction.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                onHeightChanged(size.height)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TripDetailOfflineAlertInfo(
            viewModel = model,
            tripDetail = uiState,
        )
        TripDetailDriverStatusInfo(tripDetail = uiState)
        renderFindingAnotherCustomerInfo(tripDetail = uiState)
        // The divider sits between the status block and the guideline and driver info.
        SectionDivider()
        TripDetailGuidelineInfo(
            tripDetail = uiState,
            onGuidelineClick = onGuidelineClick,
        )
        TripDetailDriverInfo(
            viewModel = model,
            tripDetail = uiState,
            onChatClick = onChatClick,
            onFreeCallClick = onFreeCallClick,
            onNormalCallClick = onNormalCallClick,
            onDriverInfoClick = onDriverInfoClick,
            onDriverAvatarClick = onDriverAvatarClick,
            onSpeedConfigView = onSpeedConfigView,
            onSpeedConfigClick = onSpeedConfigClick,
            onVehicleUpgradeInfoDisplayed = onVehicleUpgradeInfoDisplayed,
        )
    }
}

/**
 * Draws a full-width 8 dp band in the scheme's divider color, used to separate sections.
 */
@Composable
private fun SectionDivider() {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(BeColorScheme.dividerColor)
    )
}

@Composable
fun TripDetailScreen(
    viewModel: InTripViewModel,
    onExpandClick: () -> Unit,
    onCloseClick: () -> Unit,
    onDailyCommuteInTripItemView: () -> Unit,
    onTopActionClick: () -> Unit,
    onGuidelineClick: () -> Unit,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
    onDriverInfoClick: () -> Unit,
    onDriverAvatarClick: () -> Unit,
    onDailyCommuteSuggestInfoView: () -> Unit,
    onDailyCommuteSuggestClick: () -> Unit,
    onSpeedConfigView: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onSpeedConfigClick: (TripDetailDriverInfo.SpeedConfigAction) -> Unit,
    onVehicleUpgradeInfoDisplayed: () -> Unit,
    onRatingClick: (Int) -> Unit,
    onSubmitTipClick: (Int, String?) -> Unit,
    onSubscriptionItemView: () -> Unit,
    onSubscriptionSeeAllClick: () -> Unit,
    onSubscriptionSubscribeClick: (String) -> Unit,
    onSubscriptionAddOnClick: (String) -> Unit,
    onSubscriptionAddOnView: () -> Unit,
    onClickRestaurantItem: (TripDetailPreferRestaurantInfo.Restaurant, Int) -> Unit,
    onClickViewAllRestaurantsByDestination: (String) -> Unit,
    onRestaurantsDropOffItemView: () -> Unit,
    onCopyTripIdClick: () -> Unit,
    onChangePickUpClick: () -> Unit,
    onChangeDropOffClick: () -> Unit,
    onEInvoiceClick: () -> Unit,
    onInsuranceClick: () -> Unit,
    onContractClick: () -> Unit,
    onBannerClick: (link: String, actionTrackingTagStringId: Int) -> Unit,
    onBannerImpression: (link: String, actionTrackingTagStringId: Int) -> Unit,
    onBannerExposure: (link: String, actionTrackingTagStringId: Int, exposureDurationSec: Int) -> Unit,
    onCancelClick: () -> Unit,
    onFindNewDriverClick: () -> Unit,
    onFindNewDriverEntryPointDisplayed: () -> Unit,
    onPeekHeightChanged: (Int, Int) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // whole screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // True only when the alert info exists, its message is non-empty and isShow is set; a null
    // info yields false through the == true comparison.
    val hasOfflineAlert =
        uiState.offlineAlertInfo?.let { it.message.isNotEmpty() && it.isShow } == true
    val topActionEnabled = uiState.topActionInfo?.isEnable == true
    // The offset is 68 dp when the top action is enabled and 12 dp otherwise, converted to whole
    // pixels with the current density; at density 2.0 this gives 136 px or 24 px.
    val scrollTopOffset = with(LocalDensity.current) {
        (if (topActionEnabled) 68 else 12).dp.toPx().toInt()
    }
    // Both heights start at 0, so a peek height computed before the other part is measured counts
    // that part as zero.
    var toolBarHeight by remember { mutableStateOf(0) }
    var collapseContentHeight by remember { mutableStateOf(0) }
    val hasRatingSection = uiState.ratingInfo?.isShowRating == true
    val hasTipSection = uiState.tipInfo?.isTipEnable == true
    val hasSubscriptionSection = uiState.subscriptionInfo?.isShowSubscription == true
    // The add-on section counts as present only when the coupon list is non-null and non-empty.
    val hasSubcriptionAddOnSection = uiState.subscriptionAddOnInfo?.coupons.isNullOrEmpty().not()
    val hasPreferRestaurants = uiState.preferRestaurantInfo?.showBlockInfo == true
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val listState = rememberScrollState()
    val shouldScrollToTop by viewModel.scrollToTop.collectAsStateWithLifecycle()
    // The animation runs in the screen's remembered scope, not the effect's own. Clearing the flag
    // changes this effect's key and cancels the effect, but the scroll keeps going. The flag is
    // cleared right away, without waiting for the animation to finish.
    LaunchedEffect(key1 = shouldScrollToTop) {
        if (shouldScrollToTop) {
            coroutineScope.launch {
                listState.animateScrollTo(0)
            }
            viewModel.setScrollToTop(false)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Stores the toolbar height, then recomputes the peek. With no alert,
        // collapseContentHeight 500, toolbar 120 and offset 24, peek = 500 + 120 - 24 = 596; with
        // an alert it is 620. The keys rebuild the lambda when the alert flag, offset or callback
        // change, and the two heights are read from state at call time.
        val onToolbarHeightChanged = remember(hasOfflineAlert, scrollTopOffset, onPeekHeightChanged) {
            { height: Int ->
                toolBarHeight = height
                val peekHeight = if (hasOfflineAlert) {
                    collapseContentHeight + toolBarHeight
                } else {
                    collapseContentHeight + toolBarHeight - scrollTopOffset
                }
                onPeekHeightChanged(
                    collapseContentHeight,
                    peekHeight,
                )
            }
        }
        tripDetailToolBarInfo(
            tripDetail = uiState,
            onExpandClick = onExpandClick,
            onCloseClick = onCloseClick,
            onTopActionClick = onTopActionClick,
            onHeightChanged = onToolbarHeightChanged,
            onDailyCommuteInTripItemView = onDailyCommuteInTripItemView,
        )
        // weight(1f, fill = false) lets the list take at most the height left under the toolbar
        // without stretching short content. The interop connection passes this column's scroll
        // deltas to an enclosing View-based nested-scrolling parent before verticalScroll consumes
        // them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .nestedScroll(rememberNestedScrollInteropConnection())
                .verticalScroll(listState)
                // Intentionally empty click handler
                .clickableDebounce({}),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When no alert shows, the offset is added to the stored height here and subtracted
            // again in the peek. The peek is therefore measured content plus toolbar either way,
            // and only the reported content height differs. Measured 476, offset 24, toolbar 120,
            // no alert: stored 500, peek 596, reported (500, 596); with an alert: stored 476,
            // reported (476, 596).
            val onCollapseContentHeightChanged = remember(hasOfflineAlert, scrollTopOffset, onPeekHeightChanged) {
                { height: Int ->
                    collapseContentHeight = if (!hasOfflineAlert) height + scrollTopOffset else height
                    val peekHeight = if (hasOfflineAlert) {
                        collapseContentHeight + toolBarHeight
                    } else {
                        collapseContentHeight + toolBarHeight - scrollTopOffset
                    }
                    onPeekHeightChanged(
                        collapseContentHeight,
                        peekHeight,
                    )
                }
            }
            // Placed first inside the scroll column, so its measured height is the top slice of
            // the scrollable content that the peek height is built from.
            CollapseContent(
                model = viewModel,
                uiState = uiState,
                onGuidelineClick = onGuidelineClick,
                onChatClick = onChatClick,
                onFreeCallClick = onFreeCallClick,
                onNormalCallClick = onNormalCallClick,
                onDriverInfoClick = onDriverInfoClick,
                onDriverAvatarClick = onDriverAvatarClick,
                onSpeedConfigView = onSpeedConfigView,
                onSpeedConfigClick = onSpeedConfigClick,
                onHeightChanged = onCollapseContentHeightChanged,
                onVehicleUpgradeInfoDisplayed = onVehicleUpgradeInfoDisplayed,
            )
            TripDetailCustomerNote(tripDetail = uiState)
            TripDetailDailyCommuteSuggestInfo(
                tripDetail = uiState,
                onDailyCommuteSuggestClick = onDailyCommuteSuggestClick,
                onDailyCommuteSuggestInfoView = onDailyCommuteSuggestInfoView,
            )

            // One divider covers the rating, tip and subscription group when any of them is
            // enabled; the three sections are still called whatever the flags say.
            val showSeparator = hasRatingSection || hasTipSection || hasSubscriptionSection
            if (showSeparator) {
                SectionDivider()
            }
            TripDetailRatingInfo(
                tripDetail = uiState,
                onRatingClick = onRatingClick,
            )
            TripDetailTipInfo(
                tripDetail = uiState,
                onSubmitTipClick = onSubmitTipClick,
            )

            TripDetailSubscriptionInfo(
                tripDetail = uiState,
                onSubscriptionItemView = onSubscriptionItemView,
                onSubscriptionSubscribeClick = onSubscriptionSubscribeClick,
                onSubscriptionSeeAllClick = onSubscriptionSeeAllClick,
            )
            // This divider depends only on the add-on coupon list, not on the subscription flag
            // above.
            if (hasSubcriptionAddOnSection) {
                SectionDivider()
            }
            TripDetailSubscriptionAddOnInfo(
                tripDetail = uiState,
                onSubscriptionAddOnClick = onSubscriptionAddOnClick,
                onSubscriptionAddOnView = onSubscriptionAddOnView,
            )

            // The divider and the restaurant block appear together, only when showBlockInfo is
            // true; restaurant clicks forward the item and its index unchanged.
            if (hasPreferRestaurants) {
                SectionDivider()
                TripDetailPreferRestaurantInfo(
                    tripDetail = uiState,
                    onClickViewAll = onClickViewAllRestaurantsByDestination,
                    onClickItem = { restaurantInfo, index ->
                        onClickRestaurantItem(restaurantInfo, index)
                    },
                    onRestaurantsDropOffItemView = onRestaurantsDropOffItemView,
                )
            }

            // From here on, the sections run in a fixed order, and the two dividers around price
            // and payment are always drawn.
            SectionDivider()
            TripDetailPriceUpdateInformMessage(tripDetail = uiState)
            TripDetailPaymentInfo(tripDetail = uiState)
            SectionDivider()
            TripDetailRideInfo(
                tripDetail = uiState,
                onCopyTripIdClick = onCopyTripIdClick,
                onChangePickUpClick = onChangePickUpClick,
                onChangeDropOffClick = onChangeDropOffClick,
            )
            renderEInvoiceInfo(
                tripDetail = uiState,
                onEInvoiceClick = onEInvoiceClick,
            )
            TripDetailInsuranceInfo(
                tripDetail = uiState,
                onInsuranceClick = onInsuranceClick,
            )
            TripDetailContractInfo(
                tripDetail = uiState,
                onContractClick = onContractClick,
            )
            ServiceNoteInfo(
                tripDetail = uiState,
            )
            // The banner section receives the click, impression and exposure callbacks as given,
            // each with the link and tracking tag id, and exposure also gets a duration in
            // seconds.
            TripDetailBannerInfo(
                tripDetail = uiState,
                onBannerClick = { idx, banner -> onBannerClick(banner.deeplink, idx) },
                onBannerImpression = { idx, banner -> onBannerImpression(banner.deeplink, idx) },
                onBannerExposure = { idx, banner, durationMs -> onBannerExposure(banner.deeplink, idx, (durationMs / 1000).toInt()) },
            )
            // The cancel and find-new-driver entry points come last, at the bottom of the
            // scrollable list.
            TripDetailCancelInfo(
                tripDetail = uiState,
                onCancelClick = onCancelClick,
                onFindNewDriverClick = onFindNewDriverClick,
                onFindNewDriverEntryPointDisplayed = onFindNewDriverEntryPointDisplayed,
            )
        }
    }
}
