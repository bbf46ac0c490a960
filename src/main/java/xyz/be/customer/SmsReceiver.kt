/*
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION) and hands the one-time
 * code of the SMS (its first run of 4 to 6 digits) to the listener, or reports that the retriever
 * timed out without an SMS.
 */
package xyz.be.customer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsReceiver(private val listener: OPTReceived) : BroadcastReceiver() {

    interface OPTReceived {
        fun onOtpReceived(otp: String)
        fun onTimeout()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        @Suppress("DEPRECATION")
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                Regex("\\d{4,6}").find(message)?.value?.let { listener.onOtpReceived(it) }
            }
            CommonStatusCodes.TIMEOUT -> listener.onTimeout()
        }
    }
}
