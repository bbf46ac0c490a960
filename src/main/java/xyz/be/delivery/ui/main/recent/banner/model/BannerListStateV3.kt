/*
 * Models the banner list load result: loading, one RealItemBanner on success, empty, or error.
 */
package xyz.be.delivery.ui.main.recent.banner.model

import xyz.be.core.ui.core.ui.banner.RealItemBanner

sealed class BannerListStateV3 {
    object Loading : BannerListStateV3()
    data class Success(val data: RealItemBanner<BannerUIModelV3>) : BannerListStateV3() {
        val banner: RealItemBanner<BannerUIModelV3> get() = data
    }
    object Empty : BannerListStateV3()
    object Error : BannerListStateV3()
}
