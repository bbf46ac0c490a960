/*
 * Opens the Flutter food detail screen for an id sent from Flutter, always marking from_screen as
 * "history".
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class OpenFoodDetailFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val context = container.hostContext
        // Arguments that are not a map end the action, but a missing or non-String id still throws
        // at the cast below.
        val arguments = methodCall.arguments as? Map<*, *> ?: return
        val id = arguments["id"] as String

        FlutterContainerActivity.start("be_food_detail", context, hashMapOf<String, String>().apply {
            put("id", id)
            put("from_screen", "history")
        })
    }

}
