/*
 * Asks the rest of the app to reload the user profile by posting a reload-profile event to the
 * shared AppEventCenter; the Flutter call's arguments are ignored.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyReloadProfile
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ReloadProfileAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        AppEventCenter.notifyReloadProfile()
    }
}
