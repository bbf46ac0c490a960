/*
 * Writes the self-payment choice sent by Flutter into the shared CachedData singleton, so later
 * reads of isSelfPayment see it.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.core.data.session.CachedData
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class ToggleSelfPaymentFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val arg = methodCall.arguments as Map<*, *>
        val isSelfPayment = arg["selfPayment"] as? Boolean
        val data = CachedData.getInstance()
        // A missing or non-Boolean "selfPayment" leaves the cached flag unchanged rather than
        // resetting it.
        if (isSelfPayment != null) {
            data.setSelfPayment(isSelfPayment)
        }
    }
}
