/*
 * Starts a repeat order from a Flutter page. It either tells a running delivery screen through a
 * local broadcast or launches DeliveryActivity, and Constants.orderFlag picks the route. It then
 * closes the Flutter container if it is a FlutterContainerActivity.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.ext.getCurrentLocation
import xyz.be.delivery.Constants
import xyz.be.delivery.DeliveryActivity

class ReOrderPadFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        // While the shopping service is enabled, the user only sees a toast; nothing is launched
        // and the container stays open.
        if (AppData.isServiceEnabled(ServiceEnum.SHOPPING)) {
            Utils.showToast(context, context.getString(R.string.cannot_place_more_order_while_intrip))
            return
        }
        val args = methodCall.arguments as ArrayList<*>
        val data = args[0] as Map<*, *>
        val orderId = data["order_id"] as? String
        if (Constants.orderFlag) {
            val reOrderIntent = Intent("intent-re-order")
            // The string id is parsed to an Int: "42" sends 42, while a non-numeric id sends null.
            reOrderIntent.putExtra("order_id", orderId?.toIntOrNull())
            LocalBroadcastManager.getInstance(context).sendBroadcast(reOrderIntent)
        } else {
            context.startActivity(
                DeliveryActivity.createIntent(
                    context = context, latLng = getCurrentLocation(),
                    showToast = false,
                    reOrderId = orderId?.toIntOrNull()
                )
            )
        }
        // Finishing removes the Flutter page from the back stack after the order screen has been
        // reached or notified.
        if (context is FlutterContainerActivity) {
            context.finish()
        }
    }
}
