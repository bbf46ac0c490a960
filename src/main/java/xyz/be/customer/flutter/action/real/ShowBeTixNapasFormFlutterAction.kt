/*
 * Shows an HTML payment form in EWalletWebViewActivity under the "be_tix" mode and reports the
 * outcome to Flutter. doAction reads html and title from the first argument map and starts the web
 * view for a result with a new request code. It then registers a FlutterResultReceiver under that
 * same code on the container, which answers methodResult with an isSuccess value.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.AndroidUtils
import xyz.be.customer.wallet.EWalletWebViewActivity

class ShowBeTixNapasFormFlutterAction : FlutterAction{
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val activity = container.hostContext as? Activity ?: return
        val arrayArgs = (methodCall.arguments as ArrayList<Map<*, *>>)
        val html: String =  arrayArgs[0]["html"] as?  String ?: ""
        val title: String =  arrayArgs[0]["title"] as?  String ?: ""

        // If html is missing or empty, no activity starts and no receiver is registered.
        if (html.isNotEmpty()) {
            // This one code is used both to start the activity and to register the receiver, so
            // the container can route the returned result to this call.
            val resultCode = AndroidUtils.nextRequestCode()
            val intent = EWalletWebViewActivity.createIntent(
                activity,
                "be_tix",
                html,
                title
            )
            activity.startActivityForResult(intent, resultCode)
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            container.registerResultReceiver(resultCode, object : FlutterResultReceiver(methodResult) {
                override fun onResult(data: Any?) {
                    // Data that is not an Intent, such as null, produces no reply.
                    if (data is Intent) {
                        // Reported to Flutter as 1/0 rather than a boolean
                        val isSuccess = if (data.getBooleanExtra("napas_top_up_flag", false)) 1 else 0
                        channelResult.success(hashMapOf("isSuccess" to isSuccess))
                    }
                }
            })
        }
    }

}
