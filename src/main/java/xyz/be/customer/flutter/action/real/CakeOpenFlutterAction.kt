/*
 * Opens a fixed companion app on request from Flutter, or sends the user elsewhere when that app
 * cannot be launched.
 */
package xyz.be.customer.flutter.action.real

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CakeOpenFlutterAction : FlutterAction {

    /**
     * A launch intent is returned only for an installed package; otherwise the Google Play details
     * page opens, or the value itself if it starts with http.
     */
    private fun openPackageDeepLink(act: Context, packageName: String) {
        val intent = act.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            act.startActivity(intent)
        } else {
            var uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            if (packageName.startsWith("http")) {
                uri = Uri.parse(packageName)
            }
            act.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        openPackageDeepLink(container.hostContext, "xyz.be.cake")
    }
}
