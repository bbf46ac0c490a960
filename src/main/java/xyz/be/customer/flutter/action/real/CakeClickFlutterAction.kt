/*
 * Records a promotion tracking event through BeAppTracking when Flutter reports a click; no
 * arguments are read and nothing is sent back to the Dart side.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.platform.tracking.trackers.triggerFlyersPromotion

class CakeClickFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        BeAppTracking.triggerFlyersPromotion()
    }
}
