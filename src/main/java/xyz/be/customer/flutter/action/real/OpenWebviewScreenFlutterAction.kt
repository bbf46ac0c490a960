/*
 * Opens WebViewActivity from a Flutter call, using the title, url and token from the first
 * argument map, then plays a bottom-in transition. doAction runs only when the container's context
 * is an Activity and hands parsing and launching to handleLoadWebView. methodResult is never
 * answered.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class OpenWebviewScreenFlutterAction : FlutterAction {

    @Suppress("UNCHECKED_CAST")
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val activity = container.hostContext as? Activity ?: return
        val arguments = methodCall.arguments as ArrayList<Map<String, Any>>
        handleLoadWebView(activity, arguments)
    }

    private fun handleLoadWebView(ac: Activity, arguments: ArrayList<Map<String, Any>>) {
        val title = arguments[0]["title"] as? String
        val url = arguments[0]["url"] as? String
        val token = arguments[0]["token"] as? String
        // A null or empty url ends the call before any activity starts.
        if (url.isNullOrEmpty()) {
            return
        }
        // Any exception from building or starting the intent is printed and swallowed, so the
        // Flutter side receives no error.
        try {
            ac.startActivity(
                WebViewActivity.buildIntent(
                    context = ac,
                    url = url,
                    title = title,
                    token = token
                )
            )
            ac.overridePendingTransition(
                R.anim.bottom_in,
                R.anim.hold
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
