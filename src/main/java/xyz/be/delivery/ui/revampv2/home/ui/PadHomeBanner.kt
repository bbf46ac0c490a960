/*
 * Shows the home banner from a BannerListState. Loading draws nothing. Success passes the shared
 * LazyListState, the data, the fraction and the click callback on to BannerCarousel.
 */
package xyz.be.delivery.ui.revampv2.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.banner.BannerUIModel
import xyz.be.core.ui.core.ui.banner.BeBanner
import xyz.be.delivery.ui.main.recent.banner.BannerListState

@Composable
fun PadHomeBanner(
    banner: BannerListState,
    bannerListState: LazyListState,
    fraction: Float,
    onBannerClick: (BannerUIModel) -> Unit
) {
    when (banner) {
        BannerListState.Loading -> {
            // nothing is shown while loading
        }

        is BannerListState.Success -> {
            // When the fake count is zero or below, this composable emits nothing, even though the
            // state is Success.
            if (banner.data.getFakeCount() > 0) {
                BeBanner(
                    bannerListState,
                    banner.data,
                    fraction.dp,
                    onBannerClick
                )
            }
        }

        // An empty or failed banner list shows nothing either.
        else -> {}
    }
}
