/*
 * Turns the OTP screen's result into the Flutter reply: the pin_token extra of a returned Intent,
 * or an empty string when there is no Intent or no token, so Flutter always gets a String.
 */
package xyz.be.customer.flutter.action.real

import android.content.Intent
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterResultReceiver

class ForgotPinResultReceiver(result: MethodChannel.Result) : FlutterResultReceiver(result) {
    override fun onResult(data: Any?) {
        if (data is Intent) {
            val token = data.getStringExtra("pin_token")
            channelResult.success(token ?: "")
        } else {
            channelResult.success("")
        }
    }
}
