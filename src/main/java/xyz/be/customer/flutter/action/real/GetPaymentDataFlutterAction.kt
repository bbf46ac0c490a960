/*
 * Hands Flutter the JSON string that the hosting Activity received in its launch intent under
 * payment_method_data.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class GetPaymentDataFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        // success is called with the extra when the container context is an Activity and the
        // extra is present, and with null otherwise.
        if (context is Activity) {
            val intent = context.intent
            val jsonData = intent.getStringExtra("payment_method_data")

            if (jsonData != null)
                methodResult.success(jsonData)
            else
                methodResult.success(null)
        } else {
            methodResult.success(null)
        }
    }
}
