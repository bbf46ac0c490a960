/*
 * Reports creation of a BeOne order from Flutter by calling notifyCreateBeOneOrder on
 * AppEventCenter.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyCreateBeOneOrder
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CreateBeOneOrderAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // The call passes no data from methodCall.
        AppEventCenter.notifyCreateBeOneOrder()
    }
}
