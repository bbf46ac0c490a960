/*
 * Closes every Flutter screen by sending a local broadcast from the host Activity; other contexts
 * are ignored.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CloseAllScreenFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        if (context is Activity) {
            // LocalBroadcastManager delivers only inside this process, to receivers registered for
            // the "intent-force-close-flutter" action string.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("intent-force-close-flutter"))
        }
    }
}
