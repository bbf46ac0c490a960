/*
 * Shows the in-trip banner carousel and keeps its scroll position in two-way sync with the banner
 * view model. BannerInTrip subscribes to the driver's order detail flow, then delegates to
 * BannerInTripContent, which collects the banner list and banner state flows. The first visible
 * index is pushed to the view model as the page changes. Success states coming back scroll the
 * shared list state to the chosen index, either instantly or animated. Spacers above and below
 * appear only when the loaded banner list has items.
 */
package xyz.be.delivery.ui.placing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.delivery.ui.main.recent.banner.BannerViewModelV3
import xyz.be.delivery.ui.main.recent.banner.model.BannerListStateV3
import xyz.be.delivery.ui.main.recent.banner.model.BannerStateV3
import xyz.be.delivery.ui.placing.DriverInfoModel
import xyz.be.delivery.ui.revampv2.home.ui.PadHomeBannerV3
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Banner Area
 * */
@Composable
fun BannerInTrip(
  driverModel: DriverInfoModel,
  bannerModel: BannerViewModelV3
) {
  // The collected value is discarded, so this only keeps the order detail flow collected while the
  // lifecycle is active.
  driverModel.orderDetail.collectAsStateWithLifecycle()
  BannerInTripContent(bannerModel = bannerModel)
}

@Composable
fun BannerInTripContent(
  bannerModel: BannerViewModelV3
) {
  val bannerList = bannerModel.bannerListFlow.collectAsStateWithLifecycle()
  val bannerState = bannerModel.bannerStateFlow.collectAsStateWithLifecycle()

  val screenWidth = LocalConfiguration.current.screenWidthDp.dp
  // Converted to pixels and used as a negative scroll offset, so the target banner sits 12 dp past
  // the list start; at density 3 this gives -36 px.
  val padding = with(LocalDensity.current) { 12.dp.toPx() }
  
  val listState = rememberLazyListState()
  // Reports the first visible banner to the view model
  LaunchedEffect(listState) {
    snapshotFlow { listState.firstVisibleItemIndex }.collect {
      bannerModel.onBannerPageChange(position = it)
    }
  }
  // Scrolls to the banner selected by the view model
  LaunchedEffect(bannerState.value) {
    val state = bannerState.value
    if (state is BannerStateV3.Success) {
      val index = state.fakePosition
      if (state.isFirstTime) {
        listState.scrollToItem(index, -padding.toInt())
      } else {
        listState.animateScrollToItem(index, -padding.toInt())
      }
    }
  }
  // Any state other than Success becomes null here, which hides both spacers, while the carousel
  // still receives the raw list state.
  val state = bannerList.value as? BannerListStateV3.Success
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = Modifier
      .background(BeColorUsage.backgroundColor)
  ) {
    if (state?.data?.getItems().orEmpty().isNotEmpty())
      Spacer(
        Modifier
          .height(16.dp)
          .fillMaxWidth()
      )

    PadHomeBannerV3(bannerList.value, listState, screenWidth) {
      bannerModel.onBannerClick(banner = it)
    }

    if (state?.data?.getItems().orEmpty().isNotEmpty())
      Spacer(
        Modifier
          .height(16.dp)
          .fillMaxWidth()
      )

  }
}
