/*
 * Answers Flutter with whether the native chat screen is showing the chat for a given order.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.AppContextSupporter
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CheckChatScreenOpenedFlutterAction : FlutterAction, KoinComponent {

    private val appContextSupporter: AppContextSupporter by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        @Suppress("UNCHECKED_CAST")
        val params = methodCall.arguments as Map<String, Any>
        val orderId = params["order_id"]
        val chatActivity = appContextSupporter.getCurrentActivity() as? ChatActivity
        // The answer is true only when the top activity is a ChatActivity whose canShowFragment
        // returns false; otherwise it is false. A missing order_id is passed as the text null.
        methodResult.success(!(chatActivity?.canShowFragment(orderId.toString()) ?: true))
    }
}
