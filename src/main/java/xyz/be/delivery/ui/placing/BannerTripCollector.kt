/*
 * Tracks banner trip events under the activity's tracking user name, passing on the banner info
 * and string while ignoring the Int.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIInfo
import xyz.be.delivery.ui.main.recent.banner.tracking.trackBannerExposure

internal class BannerTripCollector(private val activity: PlaceOrderActivity) :
    FlowCollector<Triple<Int, BannerUIInfo, String>> {
    override suspend fun emit(value: Triple<Int, BannerUIInfo, String>) {
        trackBannerExposure(value.second, value.third, activity.trackingUser().name)
    }
}
