/*
 * Opens a subscription page in the wallet web-view activity from HTML sent by Flutter, and answers
 * the Flutter call once that activity returns. The activity is started for result under a fresh
 * request code, and a receiver is registered on the container under that same code. The container
 * can then hand the returned data to the receiver, which fills the pending channel result.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.FlutterResultReceiver
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.AndroidUtils
import xyz.be.customer.wallet.EWalletWebViewActivity

class ShowNapasSubsFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Only an Activity can start another activity for result, so any other context ends the
        // call here with no reply.
        val ctx = container.hostContext as? Activity ?: return
        // The payload is the map in the first element of the argument list.
        val arg = methodCall.arguments as ArrayList<Map<String, Any>>
        // A missing or non-string value becomes an empty string, so a missing html skips the
        // launch and leaves the call unanswered.
        val html = (arg[0]["html"] as? String).orEmpty()
        val title = (arg[0]["title"] as? String).orEmpty()
        if (html.isNotEmpty()) {
            // The same code keys the result receiver below, and this is what pairs this launch
            // with its answer.
            val requestCode = AndroidUtils.nextRequestCode()
            val intent = EWalletWebViewActivity.createIntent(
                ctx,
                "subscription_home",
                html,
                title,
            )
            ctx.startActivityForResult(intent, requestCode)
            ctx.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // Reports the top-up outcome back to Flutter when the web view returns.
            container.registerResultReceiver(
                requestCode,
                object : FlutterResultReceiver(methodResult) {
                    override fun onResult(data: Any?) {
                        // A null or non-Intent result returns without calling success.
                        val intent = data as? Intent ?: return
                        val res = HashMap<String, Any>()
                        // An absent extra reads as false, so Flutter then receives {isSuccess:
                        // false}.
                        res["isSuccess"] = intent.getBooleanExtra("napas_top_up_flag", false)
                        channelResult.success(res)
                    }
                }
            )
        }
    }
}
