/*
 * Handles Flutter's actionLinkPaymentResult: the Flutter screen that links a payment method is done.
 * The hosting activity returns RESULT_OK with the result map (extra "data") to the screen that
 * opened it, and closes.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class LinkPaymentResultFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val activity = container.hostContext as? Activity ?: return
        val data = Intent()
        (methodCall.arguments as? Map<*, *>)?.let { data.putExtra("data", HashMap(it)) }
        activity.setResult(Activity.RESULT_OK, data)
        methodResult.success(null)
        activity.finish()
    }
}
