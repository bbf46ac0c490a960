/*
 * Handles a successful debt repayment from Flutter. It clears the cached user's debtMoney, then
 * finishes the hosting Activity with RESULT_OK unless repayScreen names the trip-history detail or
 * rating screen.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class RepaySuccessFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        if (context is Activity) {
            // The debt is zeroed even when the Activity is kept open.
            Data.getUserData()?.debtMoney = 0

            val list = methodCall.arguments as ArrayList<*>
            val data = list[0] as Map<*, *>
            val repayScreen: String? = data["repayScreen"] as? String
            // A missing repayScreen falls into the else branch and closes the Activity.
            if (repayScreen?.compareTo("historyTripDetail") == 0 || repayScreen?.compareTo("rating") == 0) {
                // These screens handle the result themselves; keep the activity open
            } else {
                context.setResult(Activity.RESULT_OK)
                context.finish()
            }
        }
    }
}
