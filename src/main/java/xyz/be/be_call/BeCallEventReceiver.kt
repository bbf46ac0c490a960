/*
 * Carries call event strings through a broadcast. sendEvent puts the event in an extra on a fixed
 * action, and a registered receiver passes it on to its listener.
 */
package xyz.be.be_call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class BeCallEventReceiver(private val listener: BeCallEventListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Intents with any other action, or with no event extra, are ignored.
        if (intent?.action == ACTION_BE_CALL_EVENT) {
            val event = intent.getStringExtra(EXTRA_EVENT)
            if (event != null) {
                listener.onEvent(event)
            }
        }
    }

    companion object {
        /**
         * sendEvent and onReceive share this action and extra key, so the two must match.
         */
        private const val ACTION_BE_CALL_EVENT = "xyz.be.be_call.ACTION_BE_CALL_EVENT"
        private const val EXTRA_EVENT = "xyz.be.be_call.EXTRA_EVENT"

        fun sendEvent(context: Context, event: String) {
            val intent = Intent(ACTION_BE_CALL_EVENT)
            intent.setPackage(context.packageName)
            intent.putExtra(EXTRA_EVENT, event)
            context.sendBroadcast(intent)
        }

        fun register(context: Context, receiver: BeCallEventReceiver) {
            val intentFilter = IntentFilter(ACTION_BE_CALL_EVENT)
            // From API 33 a receiver must declare whether it is exported; here it is not, and
            // older versions register without the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(
                    receiver,
                    intentFilter
                )
            }
        }
    }
}
