/*
 * Starts the forgot-PIN OTP flow from Flutter. It takes the phone number and country code from the
 * stored user, lets the call's first argument map override them, and launches OTPConfirmActivity
 * for a result. A ForgotPinResultReceiver is registered on the container under the same request
 * code, so the activity result is routed back to this call's methodResult.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.enums.OTPScreenType
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.otpconfirm.OTPConfirmActivity
import xyz.be.customer.utils.AndroidUtils

class ForgotPinFlutterAction : FlutterAction {
    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        val activity = container.hostContext as? Activity ?: return
        var phoneNo = ""
        var countryCode = ""
        val userData = Data.getUserData()
        if (userData != null) {
            phoneNo = userData.phoneNo
            countryCode = userData.countryCode
        }
        val params = methodCall.arguments as? ArrayList<*>
        val paramObj = params?.firstOrNull() as Map<*, *>?
        if (paramObj != null) {
            // When a map is passed, both keys are read as non-null Strings and replace the stored
            // values.
            phoneNo = paramObj["phone_no"] as String
            countryCode = paramObj["country_code"] as String
        }
        // If either value is empty, no screen starts and no receiver is registered.
        if (phoneNo.isNotEmpty() && countryCode.isNotEmpty()) {
            val requestCode = AndroidUtils.nextRequestCode()
            val intent = Intent(activity, OTPConfirmActivity::class.java)
            // The host activity's extras are copied first so the lines below can overwrite them;
            // the phone number goes under the "email" key.
            intent.putExtras(activity.intent)
            intent.putExtra("email", phoneNo)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("forgot_pin", true)
            intent.putExtra("screen_type", OTPScreenType.FORGOT_PASS)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            container.registerResultReceiver(requestCode, ForgotPinResultReceiver(methodResult))
        }
    }
}
