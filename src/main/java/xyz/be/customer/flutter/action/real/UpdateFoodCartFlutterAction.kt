/*
 * Passes the cart item count sent from Flutter on to the app event center.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyCartCountItem
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class UpdateFoodCartFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val params = methodCall.arguments as Map<*, *>
        // A missing or non-Int cart_count is published as 0, so listeners always receive a count.
        val cartCount = params["cart_count"] as? Int ?: 0
        AppEventCenter.notifyCartCountItem(cartCount)
    }
}
