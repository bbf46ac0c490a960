/*
 * Opens ChatActivity under ServiceEnum.SCHEDULE, using booking_id rather than order_id as the
 * second identifier, along with the whole argument map.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.newHome.enums.ServiceEnum

class ShowChatTransFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        val data = methodCall.arguments as Map<String, Any?>
        val engagementId = data["engagement_id"] as? String
        val bookingId = data["booking_id"] as? String
        // Without a string engagement_id, no chat opens. A null booking_id is passed through.
        if (engagementId != null) {
            ChatActivity.start(context, engagementId, bookingId, data, ServiceEnum.SCHEDULE)
        }
    }
}
