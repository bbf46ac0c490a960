/*
 * Publishes the subscription and coupon ids from the first argument map as a SubscriptionInfo
 * event, then closes the container activity.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifySelectSubscription
import xyz.be.core.SubscriptionInfo
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class SelectTransSubscriptionFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext

        val arrData = methodCall.arguments as? ArrayList<*>
        // The event is sent only for a non-empty list, but the finish below always runs.
        if (arrData != null && arrData.size > 0) {
            val objData = arrData[0] as? HashMap<*, *>

            AppEventCenter.notifySelectSubscription(SubscriptionInfo(
                    subscriptionId = objData?.get("subscription_id").toString().toLongOrNull(),
                    couponId = objData?.get("coupon_id").toString().toLongOrNull()
                )
            )
        }
        (context as? FlutterContainerActivity)?.finish()
    }
}
