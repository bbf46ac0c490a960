/*
 * Holds one banner's display state: loading, or a shown banner with its fake and real positions.
 */
package xyz.be.delivery.ui.main.recent.banner.model

sealed class BannerStateV3 {
    object Loading : BannerStateV3()
    data class Success(
        val position: Int, val realIndex: Int, val animated: Boolean, val info: BannerUIInfo
    ) : BannerStateV3() {
        val fakePosition: Int get() = position
        val realPosition: Int get() = realIndex
        /** Set for the first placement and for wrap-around jumps: the list moves there without animation. */
        val isFirstTime: Boolean get() = animated
        val banner: BannerUIInfo get() = info
        fun info() = info
    }
}
