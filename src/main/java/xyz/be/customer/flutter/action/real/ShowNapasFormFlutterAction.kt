/*
 * Loads a payment page in EWalletWebViewActivity under the "new_payment" mode and sends the
 * outcome back to Flutter. doAction reads the page source and payment details from the first
 * argument map and starts the web view for a result with request code 0x1234. It registers a
 * FlutterResultReceiver under the same code, and that receiver answers methodResult with isSuccess
 * and isClose.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import androidx.activity.ComponentActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.wallet.EWalletWebViewActivity

class ShowNapasFormFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // This action needs a ComponentActivity. Any other context returns without doing anything.
        val activity = container.hostContext as? ComponentActivity ?: return
        val arrayArgs = (methodCall.arguments as ArrayList<Map<*, *>>)
        // url and html default to "", while the other fields stay nullable and are passed to
        // createIntent as they are.
        val url = arrayArgs[0]["url"] as? String ?: ""
        val html = arrayArgs[0]["html"] as? String ?: ""
        val title = arrayArgs[0]["title"] as? String
        val service = arrayArgs[0]["service"] as? String
        val methodPayment = arrayArgs[0]["methodPayment"] as? String
        val scheme = arrayArgs[0]["scheme"] as? String
        val paymentFlow = arrayArgs[0]["paymentFlow"] as? String

        // Either html or url is enough to open the page. If both are empty, nothing starts and no
        // receiver is registered.
        if (html.isNotEmpty() || url.isNotEmpty()) {
            val intent = EWalletWebViewActivity.createIntent(
                activity,
                "new_payment",
                html,
                title,
                service,
                methodPayment,
                scheme,
                paymentFlow,
                url
            )
            // The start call and the receiver registration must use the same code, 0x1234, so the
            // container delivers this activity's result to the receiver below.
            activity.startActivityForResult(intent, 0x1234)
            // Adds a slide-in transition for the web view.
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            container.registerResultReceiver(0x1234, object : FlutterResultReceiver(methodResult) {
                override fun onResult(data: Any?) {
                    // Data that is not an Intent produces no reply. A missing flag extra is read
                    // as false, so the reply is isSuccess false and isClose 0.
                    if (data is Intent) {
                        // "isClose" is reported as 1/0, "isSuccess" as a boolean
                        channelResult.success(
                            hashMapOf(
                                "isSuccess" to data.getBooleanExtra("napas_top_up_flag", false),
                                "isClose" to if (data.getBooleanExtra("napas_close_flag", false)) 1 else 0
                            )
                        )
                    }
                }
            })
        }
    }

}
