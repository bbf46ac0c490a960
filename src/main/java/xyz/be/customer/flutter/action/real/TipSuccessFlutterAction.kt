/*
 * Sends an in-process broadcast with a fixed action to signal that a tip succeeded. Native
 * receivers registered with LocalBroadcastManager for that action get it, and the Flutter call
 * gets no reply.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class TipSuccessFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("intent-denomination-tip-success"))
    }
}
