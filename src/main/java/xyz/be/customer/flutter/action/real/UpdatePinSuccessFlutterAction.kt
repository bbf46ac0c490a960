/*
 * Finishes the hosting activity after a PIN update and returns RESULT_OK with an
 * update_pin_success flag. When a PIN was sent and user data is loaded, it also stores the PIN
 * through the biometric manager.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.platform.user.BiometricManager

class UpdatePinSuccessFlutterAction : FlutterAction, KoinComponent {
    private val biometricManager: BiometricManager? by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val flutterActivity = container.hostContext
        if (flutterActivity is Activity) {
            val userData = Data.getUserData()
            val intent = Intent()
            intent.putExtra("update_pin_success", true)
            // Expects a list whose first element is a map. The cast checks only the list type at
            // runtime, and any other argument shape yields null and skips saving.
            val args = (methodCall.arguments as? ArrayList<Map<String, Any>?>)?.getOrNull(0)
            args?.takeIf {
                userData != null && it.containsKey("pin")
            }?.let {
                // The phone number passed with the PIN is empty when the user data has none.
                val phoneNo = userData?.getPhoneNo().orEmpty()
                biometricManager?.savePin(
                    phoneNo,
                    it["pin"].toString()
                )
            }
            // The OK result and the flag are set whether or not a PIN was saved.
            flutterActivity.setResult(Activity.RESULT_OK, intent)
            flutterActivity.finish()
        }
    }
}
