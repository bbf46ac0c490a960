/*
 * Models a single banner's state: still loading, or loaded with its Banner, a fake and a real
 * position, and a first-time flag.
 */
package xyz.be.delivery.ui.main.recent.banner

import xyz.be.model.remote.banner.Banner

sealed class BannerState {
    data class Success(val fakePosition: Int, val realPosition: Int, val isFirstTime: Boolean, val banner: Banner) : BannerState()
    object Loading : BannerState()
}
