/*
 * Forwards a back press from Flutter to the hosting Activity; if the container's context is not an
 * Activity, the request is ignored.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class BackPressedFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        (container.hostContext as? Activity)?.onBackPressed()
    }
}
