/*
 * Handles Flutter's actionHideBottomBar: hides (argument true or none) or shows (false) the bottom
 * bar of the screen that hosts the Flutter module, when that screen has one.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.newHome.interfaces.MainListener

class HideContainerBottomBarFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val hide = methodCall.arguments as? Boolean ?: true
        (container.hostContext as? MainListener)?.setBottomBarVisible(!hide)
        methodResult.success(null)
    }
}
