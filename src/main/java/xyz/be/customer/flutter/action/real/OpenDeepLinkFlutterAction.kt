/*
 * Opens a deep link taken from the "deeplink" entry of the first argument map, through
 * DeepLinkActivity.openDeepLink. A null or empty link, or a context that is not an Activity, does
 * nothing.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class OpenDeepLinkFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        val args = methodCall.arguments as ArrayList<Map<*, *>>
        // An empty list or a value that is not a String throws inside this try, and nothing is
        // opened.
        try {
            val deeplink = args[0]["deeplink"] as String?
            if (!deeplink.isNullOrEmpty() && context is Activity) {
                DeepLinkActivity.openDeepLink(context, deeplink)
            }
        } catch (t: Exception) {

        }

    }


}
