/*
 * Finishes the payment-method picker by parsing the selected option from the first argument map.
 * Parsed results are stored in CachedData, and the choice is returned to the caller through
 * setResult.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.data.session.CachedData
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.core.ui.payment.parsePaymentOptions
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class SelectPaymentMethodFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val activity = container.hostContext as? Activity ?: return
        // Expects a non-null list with at least one map, and only the first one is read.
        val arguments = methodCall.arguments<ArrayList<Map<String, Any>>>()!!
        val paymentMethodData =
            arguments[0]["paymentMethodData"].let { it as? HashMap<String, Any> }
        val paymentData = arguments[0]["paymentData"].let { it as? HashMap<String, Any> }
        val service = arguments[0]["service"].let { it as? String }

        // Each half of the parsed pair is cached only when it is non-null. Options are stored per
        // service, so they are dropped when no service string is given.
        val (paymentOption, options) = parsePaymentOptions(paymentMethodData, paymentData)

        with(CachedData.getInstance()) {
            paymentOption?.also {
                savePaymentOption(it)
            }
            options?.also {
                service?.also {
                    putOptions(service, options.filterIsInstance<PaymentOption>())
                }
            }
        }
        // The activity's launching intent is reused as the result intent, so its original extras
        // go back along with the new ones.
        val intent = activity.intent
        paymentMethodData?.run {
            // paymentMethod get from payment method data
            get("payment_method")?.also {
                // payment_method is expected as an Int and business_id as a String.
                intent.putExtra("payment_method", it as Int)
            }
            get("business_id")?.also {
                intent.putExtra("business_id", it as String)
            }
        }
        activity.run {
            // RESULT_OK followed by finish delivers the intent to the activity that started this
            // screen.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
