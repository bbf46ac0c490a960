/*
 * Starts a free call to the call center by passing seven string fields from the call's argument
 * map to FreeCallUtils.startFreeCall.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.delivery.util.freeCall.FreeCallUtils

class ShowCallCenterFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // Arguments here are a single map, not a list. A missing or non-string value becomes "",
        // so startFreeCall always gets seven non-null strings.
        val map = methodCall.arguments as Map<*, *>
        val engagementId = map["engagement_id"] as? String
        val serviceType = map["service_type"] as? String
        val client = map["client"] as? String
        val orderId = map["order_id"] as? String
        val screenName = map["screen_name"] as? String
        val pageId = map["page_id"] as? String
        val sessionId = map["session_id"] as? String
        FreeCallUtils.requestCallCenter(
            client.orEmpty(),
            screenName.orEmpty(),
            pageId.orEmpty(),
            engagementId.orEmpty(),
            orderId.orEmpty(),
            serviceType.orEmpty(),
            sessionId.orEmpty()
        )
    }

}
