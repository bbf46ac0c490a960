/*
 * Ends the hosting Activity with a payment verification result sent from Flutter. doAction reads
 * the first map in the argument list and passes its success and method values to finishWithResult,
 * which sets the Activity result and finishes it. Every path that reaches the Activity closes it:
 * missing or malformed arguments, or any exception, give RESULT_CANCELED with no data Intent.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

/**
 * Flutter action for payment verification
 */
class PaymentVerificationFlutterAction : FlutterAction {

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Without an Activity there is nothing to set a result on, so the call is dropped.
        val activity = when (val ctx = container.hostContext) {
            is Activity -> ctx
            else -> return
        }

        try {
            val list = methodCall.arguments as? ArrayList<*>

            if (list.isNullOrEmpty()) {
                finishWithResult(activity, Activity.RESULT_CANCELED)
                return
            }

            val data = list[0] as? Map<*, *> ?: run {
                finishWithResult(activity, Activity.RESULT_CANCELED)
                return
            }

            val success = data["success"] as? Boolean
            // Missing or wrongly typed values fall back to false and 0, so a map of {"success":
            // true} returns success true and method 0.
            val method = data["method"] as? Int

            finishWithResult(
                activity = activity,
                resultCode = Activity.RESULT_OK,
                success = success ?: false,
                method = method ?: 0
            )
        } catch (e: Exception) {
            finishWithResult(activity, Activity.RESULT_CANCELED)
        }
    }

    private fun finishWithResult(
        activity: Activity,
        resultCode: Int,
        success: Boolean? = null,
        method: Int? = null
    ) {
        val intent = if (resultCode == Activity.RESULT_OK) {
            Intent().apply {
                putExtra("success", success ?: false)
                putExtra("method", method ?: 0)
            }
        } else null

        activity.setResult(resultCode, intent)
        activity.finish()
    }
}
