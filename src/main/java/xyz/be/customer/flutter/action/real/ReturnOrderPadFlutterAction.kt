/*
 * Starts an order return from a Flutter page. When Constants.orderFlag is set, a local broadcast
 * with action intent-return-order carries the order id. Otherwise DeliveryActivity is launched
 * with the current location and the id as orderReturn. The Flutter container is then finished if
 * it is a FlutterContainerActivity.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.ext.getCurrentLocation
import xyz.be.delivery.Constants
import xyz.be.delivery.DeliveryActivity

class ReturnOrderPadFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        val args = methodCall.arguments as ArrayList<*>
        val data = args[0] as Map<*, *>
        val orderId = data["order_id"] as? String
        if (Constants.orderFlag) {
            val returnOrderIntent = Intent("intent-return-order")
            // order_id arrives as a string and is parsed to an Int: "15" sends 15, and an
            // unparseable value sends null.
            returnOrderIntent.putExtra("order_id", orderId?.toIntOrNull())
            LocalBroadcastManager.getInstance(context).sendBroadcast(returnOrderIntent)
        } else {
            context.startActivity(
                DeliveryActivity.createIntent(
                    context = context, latLng = getCurrentLocation(),
                    showToast = false,
                    returnOrderId = orderId?.toIntOrNull()
                )
            )
        }
        if (context is FlutterContainerActivity) {
            context.finish()
        }
    }
}
