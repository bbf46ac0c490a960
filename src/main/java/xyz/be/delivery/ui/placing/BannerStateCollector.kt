/*
 * Reports banner state emissions to tracking under the activity's tracking user name, acting only
 * on successful states.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.recent.banner.model.BannerStateV3
import xyz.be.delivery.ui.main.recent.banner.tracking.trackBannerImpression

internal class BannerStateCollector(private val activity: PlaceOrderActivity) : FlowCollector<BannerStateV3> {
    override suspend fun emit(value: BannerStateV3) {
        // Every state other than Success falls into the empty branch and produces no tracking
        // call.
        when (value) {
            is BannerStateV3.Success -> {
                trackBannerImpression(value.info(), activity.trackingUser().name)
            }
            else -> {
            }
        }
    }
}
