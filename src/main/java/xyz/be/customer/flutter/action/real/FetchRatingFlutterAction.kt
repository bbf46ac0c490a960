/*
 * Turns a Flutter request to fetch ratings into an app-wide event posted through AppEventCenter;
 * the arguments are ignored and methodResult gets no reply from here.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyFetchRatingEvent
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class FetchRatingFlutterAction : FlutterAction {

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        AppEventCenter.notifyFetchRatingEvent()
    }
}
