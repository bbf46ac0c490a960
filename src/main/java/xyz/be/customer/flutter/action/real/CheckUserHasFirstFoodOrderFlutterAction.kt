/*
 * Answers Dart with the current user's hasFirstFoodOrder flag.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class CheckUserHasFirstFoodOrderFlutterAction : FlutterAction{

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // The answer is null when getUserData() returns null.
        methodResult.success(Data.getUserData()?.hasFirstFoodOrder)
    }

}
