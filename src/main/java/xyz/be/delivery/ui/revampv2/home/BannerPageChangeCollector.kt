/*
 * Flow collector that hands each emitted Int, used as a banner page index, to
 * BannerViewModel.onBannerPageChange in the order the values are emitted.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel

private class BannerPageChangeCollector(
    private val bannerViewModel: BannerViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        bannerViewModel.onBannerPageChange(value)
    }
}
