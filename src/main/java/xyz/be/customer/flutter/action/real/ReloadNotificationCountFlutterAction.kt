/*
 * Forwards an updated notification count from Flutter to the app's event center so listeners can
 * reload it; a missing or non-Int notification_count is sent as 0.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyReloadNotificationCount
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ReloadNotificationCountFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val map = methodCall.arguments as Map<*, *>
        val total: Int = (map["notification_count"] as? Int) ?: 0
        AppEventCenter.notifyReloadNotificationCount(total)
    }
}
