/*
 * Opens the e-wallet web view for adding a card and routes its result back to the waiting Dart
 * call. The first map of the argument list carries url, html, title and payment fields. A request
 * code links the launched activity to a result receiver registered on the container, which turns
 * the returned Intent into a map.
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

class AddCardNewPaymentFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // Starting an activity for a result needs an Activity; with any other context the call
        // ends without a reply.
        val activity = container.hostContext as? Activity ?: return
        @Suppress("UNCHECKED_CAST")
        val params: ArrayList<Map<*, *>> = methodCall.arguments as ArrayList<Map<*, *>>
        // Missing url or html become empty strings, so the check below skips the launch when both
        // are absent.
        val url = params[0]["url"] as? String ?: ""
        val html = params[0]["html"] as? String ?: ""
        val title = params[0]["title"] as? String
        val service = params[0]["service"] as? String
        val method = params[0]["methodPayment"] as? String
        val scheme = params[0]["scheme"] as? String
        @Suppress("UNCHECKED_CAST")
        val headers = params[0]["headers"] as? HashMap<String, String>
        if (html.isNotEmpty() || url.isNotEmpty()) {
            // The same code is used to register the receiver, so the container can match this
            // activity's result to this call.
            val requestCode = AndroidUtils.nextRequestCode()
            activity.startActivityForResult(
                EWalletWebViewActivity.createIntent(
                    context = activity,
                    flutterModule = "route_add_card_new_payment",
                    html = html,
                    title = title,
                    service = service,
                    methodPayment = method,
                    scheme = scheme,
                    url = url,
                    headers = headers
                ), requestCode
            )
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // register for result
            container.registerResultReceiver(
                requestCode,
                object : FlutterResultReceiver(methodResult) {
                    override fun onResult(data: Any?) {
                        val intent = (data as? Intent) ?: return
                        val resultUrl = intent.getStringExtra("napas_url_flag") ?: ""
                        // The boolean flag is sent as a number, e.g. true gives isSuccess 1 and a
                        // missing flag gives 0.
                        val isSuccess = if (intent.getBooleanExtra("napas_top_up_flag", false)) 1 else 0
                        channelResult.success(hashMapOf("url" to resultUrl, "isSuccess" to isSuccess))
                    }
                })
        }
    }
}
