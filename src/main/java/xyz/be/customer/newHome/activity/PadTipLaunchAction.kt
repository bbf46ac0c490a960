/*
 * Shows a thank-you gift dialog each time the activity's pad config emits gift data, and tracks
 * what the user chooses. Invoking the action starts a child coroutine in the given scope that
 * collects its content flow, so the scope's lifetime limits how long emissions are handled. For
 * each emission, the code tracks a screen view and then shows the dialog on whichever activity is
 * current. The dialog's boolean callback then either opens the order's history details in the
 * Flutter container or records that the message was seen.
 */
package xyz.be.customer.newHome.activity

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.delivery.ui.main.dialog.showTksGift

class PadTipLaunchAction(mainActivity: MainActivity) : suspend (CoroutineScope) -> Unit {

    private val mainActivity: MainActivity = mainActivity

    override suspend fun invoke(scope: CoroutineScope) {
        // launch returns at once, so invoke does not suspend while collecting. Collection ends
        // only when the scope is cancelled or the flow completes.
        scope.launch {
            mainActivity.padConfig.content.collect { data ->
                val activity = mainActivity.contextSupporter.getCurrentActivity() as? FragmentActivity
                mainActivity.deliveryTracking.trackingScreenViewByName(
                    mainActivity.giftPreviewTracking.name,
                    mainActivity.giftPreviewTracking.javaClass
                )
                activity?.showTksGift(data) { canNavigate ->
                    if (canNavigate) {
                        // The order id is sent as a string, so it matches the other string-valued
                        // navigation parameters.
                        val params = hashMapOf(
                            "id" to data.orderId.toString(),
                            "service_type" to "pad",
                            "from_screen" to "home"
                        )
                        FlutterContainerActivity.start(
                            "history_details",
                            activity,
                            params
                        )
                        mainActivity.deliveryTracking.trackEventWithParams(
                            IDeliveryTracking.EventName.SELECT,
                            hashMapOf(
                                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_see_order_detail",
                                IDeliveryTracking.EventParam.DISPLAY_NAME.value to mainActivity.getString(R.string.text_gift_tks_view_detail)
                            )
                        )
                    } else {
                        mainActivity.deliveryTracking.trackEventWithParams(
                            IDeliveryTracking.EventName.SELECT,
                            hashMapOf(
                                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_seen_thankyou_msg",
                                IDeliveryTracking.EventParam.DISPLAY_NAME.value to mainActivity.getString(R.string.text_gift_tks_gotit)
                            )
                        )
                    }
                }
            }
        }
    }
}
