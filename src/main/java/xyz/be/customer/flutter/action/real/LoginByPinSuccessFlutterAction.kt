/*
 * Handles the Flutter message sent after a PIN login succeeds. It turns the first argument map
 * into a LoginResponse2, stores the PIN when a BiometricManager is injected, then either opens OTP
 * confirmation or finishes the host activity with RESULT_OK. The work runs in a coroutine on the
 * injected app scope, so doAction returns at once. The branch depends on the response's isLoginOTP
 * flag and on the shared Data.isVerifyingPin state.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import com.google.gson.reflect.TypeToken
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.core.user.UserManager
import xyz.be.customer.Constants
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.enums.OTPScreenType
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.otpconfirm.OTPConfirmActivity
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.customer.platform.user.BiometricManager
import xyz.be.customer.retrofit.model.LoginResponse2
import xyz.be.customer.utils.gson.GsonUtils

class LoginByPinSuccessFlutterAction : FlutterAction, KoinComponent {

    private val appScope by inject<AppCoroutineScope>()
    private val userManager by inject<UserManager>()
    private val biometricManager: BiometricManager? by inject<BiometricManager>()

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Starting activities and setting a result need an Activity, so any other context ends the
        // action before the coroutine is launched.
        val activity = container.hostContext as? Activity ?: return

        appScope.launchInBackgroundScope {
            try {
                val list = methodCall.arguments as ArrayList<Map<String, *>>
                // The map is serialized and parsed again with the same Gson instance so its keys
                // bind onto LoginResponse2 fields; only the first list element is read.
                val response: LoginResponse2 = GsonUtils.getGson().fromJson(
                    GsonUtils.getGson().toJson(list[0]),
                    object : TypeToken<LoginResponse2>() {}.type
                )
                // A null phone number is saved as an empty string, and the pin entry goes through
                // toString, so an absent key gives the text "null".
                biometricManager?.savePin(response.userData.phoneNo ?: "", list[0]["pin"].toString())

                // OTP is needed when the server asks for it or while an account deletion is in
                // progress; deletion decides the screen type below.
                if (response.userData.isLoginOTP || Data.isVerifyingPin) {
                    if (Data.isVerifyingPin) {
                        // During deletion the token is stored and then onSessionExpired is called,
                        // both before the OTP screen opens.
                        userManager.updateToken(response.userData.accessToken)
                        userManager.onSessionExpired()
                    }
                    Data.setLocale(response.userData.locale)
                    val intent = Intent(activity, OTPConfirmActivity::class.java)
                    // Extras from the launching intent are copied first, so the explicit puts
                    // below overwrite any keys with the same names.
                    val sourceExtras = activity.intent.extras
                    if (sourceExtras != null) {
                        intent.putExtras(sourceExtras)
                    }
                    intent.putExtra("signup_by", "email")
                    // The phone number goes out under the "email" key, paired with signup_by
                    // "email"; these key names are written as they stand.
                    intent.putExtra("email", response.userData.phoneNo)
                    intent.putExtra("country_code", response.userData.countryCode)
                    intent.putExtra("show_timer", 1)
                    intent.putExtra("otp_length", "4")
                    intent.putExtra("provider_signin", response.userData.providerName)
                    if (Data.isVerifyingPin) {
                        intent.putExtra("screen_type", OTPScreenType.DELETE_ACCOUNT)
                    } else {
                        intent.putExtra("screen_type", OTPScreenType.LOGIN_NEW_DEVICE)
                    }
                    // The result returns to this activity under the request code
                    // Constants.REQ_VERIFY_OTP.
                    activity.startActivityForResult(intent, Constants.REQ_VERIFY_OTP)
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } else {
                    // Without OTP the login finishes here: the token is saved, onSessionExpired is
                    // called, and the host activity closes with RESULT_OK for its caller.
                    userManager.updateToken(response.userData.accessToken)
                    userManager.onSessionExpired()
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }

            } catch (t: Exception) {
                activity.runOnUiThread {
                    methodResult.error("LoginByPinSuccess", t.message, null)
                }
            }
        }
    }

}
