/*
 * Opens DeliveryActivity from Flutter with the current location and an optional auto-booking order
 * id. It then closes the container when that container is a FlutterContainerActivity.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.ext.getCurrentLocation
import xyz.be.delivery.DeliveryActivity

class OpenPadInTripFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        val list = methodCall.arguments as ArrayList<Map<*, *>>
        val map = list[0]

        // order_id arrives as a String: "42" becomes 42 through toIntOrNull, while a non-numeric
        // value such as "12a" becomes null.
        val orderId = map["order_id"] as? String

        val intent = DeliveryActivity.createIntent(
            context = context,
            latLng = getCurrentLocation(),
            showToast = false,
            activeOrderId = orderId?.toIntOrNull(),
        )
        context.startActivity(intent)
        // Only a FlutterContainerActivity is finished, and only after the delivery screen has been
        // started, so that screen takes its place.
        if (context is FlutterContainerActivity) {
            context.finish()
        }
    }

}
