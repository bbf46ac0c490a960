/*
 * Tracks each clicked banner with its position, then opens the banner's URL as a deep link.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.widget.IDeliveryCallback
import xyz.be.model.remote.banner.Banner

internal class BannerClickCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<Pair<Int, Banner>> {
    override suspend fun emit(value: Pair<Int, Banner>) {
        handleBannerClick(value)
    }

    private suspend fun handleBannerClick(pair: Pair<Int, Banner>) {
        val banner = pair.second
        screen.accessHomeTracking().trackBannerClick(
            banner,
            pair.first
        )
        // The cast throws ClassCastException if the application does not implement
        // IDeliveryCallback.
        val deliveryCallback = screen.requireContext().applicationContext as IDeliveryCallback
        // A null URL is passed on as an empty string.
        deliveryCallback.openDeepLink(screen.requireActivity(), banner.url ?: "")
    }
}
