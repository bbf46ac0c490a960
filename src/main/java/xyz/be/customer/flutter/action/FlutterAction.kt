/*
 * Handles one method-channel call for a FlutterContainer and replies through the supplied result
 * object.
 */
package xyz.be.customer.flutter.action

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer

interface FlutterAction {

    fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result)
}
