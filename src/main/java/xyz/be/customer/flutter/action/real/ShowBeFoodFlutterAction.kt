/*
 * Opens the "be_food" Flutter screen in a new FlutterContainerActivity and hands the call's map
 * arguments straight through.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ShowBeFoodFlutterAction: FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        val params = methodCall.arguments as? HashMap<String, Any>
        // If the arguments are not a HashMap, no screen is opened.
        if (params == null) return

        FlutterContainerActivity.start(
            "be_food",
            context,
            params
        )
    }
}
