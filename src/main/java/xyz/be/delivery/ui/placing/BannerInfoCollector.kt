/*
 * Handles each banner info event by tracking it under the user's name, then opening its deep link
 * through the application's delivery callback.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIInfo
import xyz.be.delivery.ui.main.recent.banner.tracking.trackBannerClick
import xyz.be.delivery.widget.IDeliveryCallback

internal class BannerInfoCollector(private val activity: PlaceOrderActivity) : FlowCollector<Pair<Int, BannerUIInfo>> {
    override suspend fun emit(value: Pair<Int, BannerUIInfo>) {
        // Only the banner info is read; the Int in the pair is ignored.
        val info = value.second
        trackBannerClick(info, activity.trackingUser().name)

        // This cast throws if the application context does not implement IDeliveryCallback.
        val callback = activity.applicationContext as IDeliveryCallback
        val deepLink = info.deepLink.orEmpty()
        callback.openDeepLink(activity, deepLink)
    }
}
