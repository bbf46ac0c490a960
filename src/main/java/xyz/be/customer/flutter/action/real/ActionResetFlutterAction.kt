/*
 * Releases the container and then answers the channel call with a null success, so the waiting
 * Dart call completes.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ActionResetFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        container.release()
        methodResult.success(null)
    }
}
