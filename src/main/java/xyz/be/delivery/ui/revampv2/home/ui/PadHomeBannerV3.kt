/*
 * Does the same as PadHomeBanner for the V3 state and banner types. Loading draws nothing, and
 * Success feeds BannerCarousel with the list state, data, fraction and BannerV3 click callback.
 */
package xyz.be.delivery.ui.revampv2.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import xyz.be.core.ui.core.ui.banner.BeBanner
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIModelV3
import xyz.be.delivery.ui.main.recent.banner.model.BannerListStateV3

@Composable
fun PadHomeBannerV3(
    banner: BannerListStateV3,
    bannerListState: LazyListState,
    fraction: Dp,
    onBannerClick: (BannerUIModelV3) -> Unit
) {
    when (banner) {
        BannerListStateV3.Loading -> {
            // nothing is shown while loading
        }

        is BannerListStateV3.Success -> {
            // A Success whose fakeCount is zero or negative skips the carousel, so nothing is
            // composed.
            if (banner.data.getFakeCount() > 0) {
                BeBanner(
                    bannerListState,
                    banner.data,
                    fraction
                ) { onBannerClick(it as BannerUIModelV3) }
            }
        }

        // An empty or failed banner list shows nothing either.
        else -> {}
    }
}
