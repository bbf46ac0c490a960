/*
 * Models a banner list's state: loaded with one RealItemBanner, empty, failed, or still loading.
 */
package xyz.be.delivery.ui.main.recent.banner

import xyz.be.core.ui.core.ui.banner.RealItemBanner

sealed class BannerListState {
    data class Success(val data: RealItemBanner<BannerUIModelV2>) : BannerListState()
    object Empty : BannerListState()
    object Error : BannerListState()
    object Loading : BannerListState()
}
