/*
 * Forwards each banner exposure to home tracking, unpacking the triple of real position, banner
 * and network source.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.model.remote.banner.Banner

internal class BannerExposureCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<Triple<Int, Banner, String>> {
    override suspend fun emit(value: Triple<Int, Banner, String>) {
        handleBannerTriple(value)
    }

    /**
     * Tracking takes the banner first and the position second, the reverse of the triple's order.
     */
    private suspend fun handleBannerTriple(triple: Triple<Int, Banner, String>) {
        val realPosition = triple.first
        val banner = triple.second
        val networkSource = triple.third
        screen.accessHomeTracking().trackBannerExposure(
            banner,
            realPosition,
            networkSource
        )
    }
}
