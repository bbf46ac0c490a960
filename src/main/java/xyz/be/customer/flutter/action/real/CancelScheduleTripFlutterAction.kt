/*
 * Turns a Flutter cancel request into a local broadcast for in-trip screens, only for the pad
 * service type; other types are ignored and no result is returned.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CancelScheduleTripFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        @Suppress("UNCHECKED_CAST")
        val params = methodCall.arguments as ArrayList<Map<*, *>>
        val serviceType = params[0]["service_type"] as? String
        if (serviceType == "pad") {
            val orderId = params[0]["id"] as? String
            val intent = Intent()
            intent.action = "intent-in-trip-result"
            intent.putExtra("key_status_mode", "to_back_by_cancel_order")
            // The id is sent as an Int when numeric, e.g. "12" gives 12, while "12a" or a missing
            // id puts null.
            intent.putExtra("order_id", orderId?.toIntOrNull())
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
