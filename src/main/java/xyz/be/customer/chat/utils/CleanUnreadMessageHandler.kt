/*
 * Records for each order id that its messages are marked, using only an orderId_timestamp key in
 * private SharedPreferences. get returns one shared instance. Both its creation and any later call
 * to pruneExpired delete markers older than seven days. The public methods are synchronized on the
 * instance, so reads and edits do not interleave.
 */
package xyz.be.customer.chat.utils

import android.content.Context
import android.content.SharedPreferences

class CleanUnreadMessageHandler private constructor(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("CleanUnreadMessagePrefs", Context.MODE_PRIVATE)

    init {
        pruneExpired()
    }

    // Remove any markers older than 7 days
    @Synchronized
    fun pruneExpired() {
        val editor = prefs.edit()
        val now = System.currentTimeMillis()
        prefs.all.forEach { (key, value) ->
            if (key.endsWith("_timestamp")) {
                val ts = value as Long
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an Int.
                if (now - ts > 7 * 24 * 60 * 60 * 1000) {
                    editor.remove(key.replace("_timestamp", ""))
                    editor.remove(key)
                }
            }
        }
        editor.apply()
    }

    @Synchronized
    fun isMarked(orderId: String): Boolean {
        // The key's presence alone means marked; its value matters only for expiry.
        return prefs.contains("${orderId}_timestamp")
    }

    @Synchronized
    fun clearMark(orderId: String) {
        val editor = prefs.edit()
        editor.remove("${orderId}_timestamp")
        editor.apply()
    }

    @Synchronized
    fun markUnread(orderId: String) {
        val editor = prefs.edit()
        val timestamp = System.currentTimeMillis()
        editor.putLong("${orderId}_timestamp", timestamp)
        editor.apply()
    }

    companion object {
        @Volatile
        private var instance: CleanUnreadMessageHandler? = null

        fun get(context: Context): CleanUnreadMessageHandler {
            return instance ?: synchronized(this) {
                instance ?: CleanUnreadMessageHandler(context.applicationContext).also { instance = it }
            }
        }
    }
}
