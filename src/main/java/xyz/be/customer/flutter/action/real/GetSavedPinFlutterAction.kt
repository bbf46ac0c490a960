/*
 * Answers a Flutter call with the PIN that BiometricManager holds for the user's phone number. The
 * number comes from Data.getUserData(), falling back to the "phone_no" entry of the launching
 * Activity's "arguments_key" extra.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.platform.user.BiometricManager

class GetSavedPinFlutterAction : FlutterAction, KoinComponent {
    private val biometricManager: BiometricManager by inject()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // No reply is sent when the container's hostContext is not an Activity or when
        // a PIN is being verified (Data.isVerifyingPin), when the saved one must not be filled in.
        val activity = container.hostContext as? Activity ?: return
        if (Data.isVerifyingPin) return
        val phoneNo = Data.getUserData()?.phoneNo ?: run {
            val serializableExtra = activity.intent.getSerializableExtra("arguments_key")
            val data = serializableExtra as? HashMap<*, *>
            data?.get("phone_no").toString()
        }
        val pin = biometricManager.getPin(phoneNo)
        methodResult.success(pin)
    }

}
