/*
 * Opens ChatActivity for a food-service chat (ServiceEnum.FOOD), passing the engagement ID, an
 * optional order ID and the whole argument map.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.newHome.enums.ServiceEnum

class ShowChatFoodFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        val data = methodCall.arguments as Map<String, Any?>
        val engagementId = data["engagement_id"] as? String
        // Without a string engagement_id, no chat opens. A null order_id is passed through.
        if (engagementId != null) {
            ChatActivity.start(context, engagementId, data["order_id"] as? String, data, ServiceEnum.FOOD)
        }
    }
}
