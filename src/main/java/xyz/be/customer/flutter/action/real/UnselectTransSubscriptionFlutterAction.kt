/*
 * Broadcasts a subscription selection whose two fields are null, then closes the hosting screen.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifySelectSubscription
import xyz.be.core.SubscriptionInfo
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class UnselectTransSubscriptionFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        AppEventCenter.notifySelectSubscription(SubscriptionInfo(
            null, null
        ))
        // Only a FlutterContainerActivity host is finished; with any other context the
        // notification is still sent, but the screen stays open.
        val activity = container.hostContext
        if (activity is FlutterContainerActivity) {
            activity.finish()
        }
    }
}
