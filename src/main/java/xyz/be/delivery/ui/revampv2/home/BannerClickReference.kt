/*
 * Function object that sends a clicked BannerUIModelV2 to BannerViewModel.onBannerClick, so that
 * view model method can be used as a plain lambda.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.main.recent.banner.BannerUIModelV2
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel

private class BannerClickReference(
    private val viewModel: BannerViewModel
) : (BannerUIModelV2) -> Unit {
    override fun invoke(model: BannerUIModelV2) {
        viewModel.onBannerClick(model)
    }
}
