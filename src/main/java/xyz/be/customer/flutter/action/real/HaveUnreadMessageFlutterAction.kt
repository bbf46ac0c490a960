/*
 * Answers Flutter's actionHaveUnreadMessage: whether the chat of the order (argument order_id) has
 * messages marked unread.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.chat.utils.CleanUnreadMessageHandler
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class HaveUnreadMessageFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // This is null when the arguments are not a map or have no order_id key. A non-string id
        // is turned into text by toString, so the number 123 becomes "123".
        val orderId = (methodCall.arguments as? Map<*, *>)?.get("order_id")?.toString()
        // A missing or empty id answers false instead of an error, so Flutter gets a boolean
        // either way.
        if (orderId.isNullOrEmpty()) {
            methodResult.success(false)
            return
        }
        // The handler is looked up from the host context on each call.
        methodResult.success(CleanUnreadMessageHandler.get(container.hostContext).isMarked(orderId))
    }
}
