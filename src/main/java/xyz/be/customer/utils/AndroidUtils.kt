/*
 * Platform helpers: registering a broadcast receiver with the exported flag that Android 13+
 * requires, and request codes that are unique within the process for activity results.
 */
package xyz.be.customer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

object AndroidUtils {
    private val requestCodes = AtomicInteger(1000)

    /** Registers [receiver]; [exported] lets other apps (and the system) send to it. */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean) {
        val flags = if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(context, receiver, filter, flags)
    }

    /** A request code not handed out before in this process (16 bits, as activity results need). */
    @JvmStatic
    fun nextRequestCode(): Int = requestCodes.getAndIncrement() and 0xFFFF
}
