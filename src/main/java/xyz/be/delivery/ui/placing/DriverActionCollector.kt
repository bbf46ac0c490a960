/*
 * Sends each driver action to the activity. Chat and the two call kinds map directly, viewing
 * achievements opens a screen through the event object, and any other action does nothing.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.placing.model.DriverAction

class DriverActionCollector(val mActivity: PlaceOrderActivity) : FlowCollector<DriverAction> {
    override suspend fun emit(value: DriverAction) {
        when (value) {
            is DriverAction.Chat -> mActivity.openChat()
            is DriverAction.FreeCall -> mActivity.openFreeCall()
            is DriverAction.NormalCall -> mActivity.callDriver()
            DriverAction.ViewDriverAchievement -> {
                val event = getEvent()
                // With no event object, the achievement request is dropped.
                if (event != null) {
                    val driverId = mActivity.mViewModel.orderLive.value?.driverId?.toString() ?: ""
                    // A missing order or engagement id becomes an empty string.
                    val engagementId = mActivity.mViewModel.orderLive.value?.engagementId?.toString() ?: ""
                    event.openDriverChat(mActivity, driverId, false, engagementId)
                }
            }
            else -> {}
        }
    }
}
