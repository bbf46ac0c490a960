/*
 * Opens the food checkout Flutter page for an earlier order, passing the order_id argument on as
 * the page's id parameter; if the arguments are not a map, nothing happens.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ReOrderFoodFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        val  args = methodCall.arguments as? Map<*, *> ?: return
        val orderId = args["order_id"] as String
        FlutterContainerActivity.openPage("be_food_checkout", context, hashMapOf("id" to orderId))
    }
}
