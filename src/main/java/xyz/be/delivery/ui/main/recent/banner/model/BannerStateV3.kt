/*
 * Holds one banner's display state: loading, or a shown banner with its fake and real positions.
 */
package xyz.be.delivery.ui.main.recent.banner.model

sealed class BannerStateV3 {
    object Loading : BannerStateV3()
    data class Success(
        val fakePosition: Int, val realPosition: Int, val isFirstTime: Boolean, val banner: BannerUIInfo
    ) : BannerStateV3()
}
