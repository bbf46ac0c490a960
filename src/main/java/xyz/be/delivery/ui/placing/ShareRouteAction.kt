/*
 * Offset-taking callback that shares the view model's current sharing link and then logs the
 * share-button tap with its localized display name.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.ui.geometry.Offset

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.R

class ShareRouteAction(private val activity: PlaceOrderActivity) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // With no link loaded yet, the tap does nothing, and no tracking event is sent either.
        val link = activity.mViewModel.sharingLinkLive.value ?: return
        activity.sendShareIntent(link)
        activity.sendTrackEvent(eventName = IDeliveryTracking.EventName.SELECT, param = HashMap<String, Any>().apply {
            put(IDeliveryTracking.EventParam.COMPONENT_ID.value, "btn_share_route")
            put(IDeliveryTracking.EventParam.DISPLAY_NAME.value, activity.getString(R.string.pad_sharing_order))
            put("source", "N/A")
            put("item_id", "N/A")
            put("index", "N/A")
        })
    }
}
