/*
 * The local broadcasts of an activity that hosts Flutter (the call's screen and a module's
 * container): "intent-force-close-flutter" closes the host, "intent_push_noti_to_flutter" forwards
 * a push payload to its engine and "intent-pad-submit-tks-gift" asks the engine to refresh the
 * delivery order shown.
 */
package xyz.be.customer.flutter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngine
import xyz.be.customer.MyApplication
import xyz.be.delivery.NotifyUtils

class FlutterPushReceiver(
    private val host: Activity,
    private val engine: () -> FlutterEngine?
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == "intent-force-close-flutter" -> {
                host.finish()
            }

            "intent_push_noti_to_flutter" == intent.action -> {
                // Broadcasts with no serializable data extra are ignored. When push_type is
                // absent, the type defaults to push_notification.
                val data = intent.getSerializableExtra("data") ?: return
                val pushType =
                    intent.getStringExtra("push_type") ?: "push_notification"
                MyApplication.getInstance()
                    .sendNotificationToFlutter(data, engine(), pushType)
            }

            "intent-pad-submit-tks-gift" == intent.action -> {
                // Sends a one-entry map tagged refresh_pad_detail to the current engine.
                val data = hashMapOf("" to "")
                MyApplication.getInstance().sendNotificationToFlutter(
                    data,
                    engine(),
                    "refresh_pad_detail"
                )
            }
        }
    }

    /** Listens to the three broadcasts for the host. */
    fun register() {
        NotifyUtils.registerActionReceiver(
            host,
            this,
            "intent-force-close-flutter",
            "intent_push_noti_to_flutter",
            "intent-pad-submit-tks-gift"
        )
    }

    /** Stops listening. */
    fun unregister() {
        NotifyUtils.unregisterActionReceiver(host, this)
    }
}
