/*
 * Does the same as PadHomeBanner for the V3 state and banner types. Loading draws nothing, and
 * Success feeds BannerCarousel with the list state, data, fraction and BannerV3 click callback.
 */
package xyz.be.delivery.ui.revampv2.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.banner.BannerCarousel
import xyz.be.delivery.ui.main.recent.banner.model.BannerListStateV3

@Composable
fun PadHomeBannerV3(
    banner: BannerListStateV3,
    bannerListState: LazyListState,
    fraction: Float,
    onBannerClick: (BannerV3) -> Unit
) {
    when (banner) {
        BannerListStateV3.Loading -> {
            // nothing is shown while loading
        }

        is BannerListStateV3.Success -> {
            // A Success whose fakeCount is zero or negative skips the carousel, so nothing is
            // composed.
            if (banner.data.fakeCount > 0) {
                BannerCarousel(
                    bannerListState,
                    banner.data,
                    fraction,
                    onBannerClick
                )
            }
        }
    }
}
