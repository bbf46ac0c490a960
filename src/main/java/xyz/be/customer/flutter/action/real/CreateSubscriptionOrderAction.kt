/*
 * Forwards a Flutter request to create a subscription order as an app-wide event through
 * AppEventCenter; the arguments are not read and no reply is sent on methodResult.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyCreateSubscriptionOrder
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CreateSubscriptionOrderAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        AppEventCenter.notifyCreateSubscriptionOrder()
    }
}
