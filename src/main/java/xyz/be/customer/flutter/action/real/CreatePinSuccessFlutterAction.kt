/*
 * Finishes the PIN-creation screen for a Flutter call. It saves the current user data again and
 * stores the PIN from the first argument map under the user's phone number through the biometric
 * manager. It then closes the host Activity with RESULT_OK and an empty intent.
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

class CreatePinSuccessFlutterAction : FlutterAction, KoinComponent {

    private val biometricManager: BiometricManager by inject()

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val activity = container.hostContext as? Activity ?: return
        val userData = Data.getUserData()
        if (userData != null)
            Data.setUserData(userData)
        val returnIntent = Intent()
        // The arguments must be a list whose first element is a map. Otherwise paramObj is null
        // and no PIN is saved, but the Activity still finishes.
        val params = methodCall.arguments as? ArrayList<*>
        val paramObj = params?.getOrNull(0) as Map<*, *>?
        if (userData != null && paramObj != null && paramObj.containsKey("pin")) {
            // A null phone number is stored under an empty string.
            biometricManager.savePin(userData.phoneNo ?: "", paramObj["pin"].toString())
        }
        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }
}
