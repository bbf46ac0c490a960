/*
 * Relays Flutter's notice of a changed payment method to native listeners by raising the event on
 * AppEventCenter; the arguments are not read and no reply is sent.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyChangedPaymentMethod
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ChangedPaymentMethodFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        AppEventCenter.notifyChangedPaymentMethod()
    }
}
