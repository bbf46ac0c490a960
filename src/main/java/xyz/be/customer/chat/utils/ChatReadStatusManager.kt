/*
 * Keeps a read flag for each chat in private SharedPreferences, stored under chatId_read together
 * with a chatId_timestamp of the last change. get builds one shared instance on the application
 * context using double-checked locking. Building it first drops entries whose timestamp is over a
 * day old, so isUnread then reports those chats as unread again.
 */
package xyz.be.customer.chat.utils

import android.content.Context
import android.content.SharedPreferences

class ChatReadStatusManager private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("ChatReadStatusPrefs", Context.MODE_PRIVATE)

    init {
        pruneExpired()
    }

    // Remove read markers older than one day
    private fun pruneExpired() {
        val now = System.currentTimeMillis()
        val editor = prefs.edit()
        prefs.all.forEach { (key, value) ->
            if (key.endsWith("_timestamp")) {
                val ts = value as? Long
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A timestamp that is not a Long is skipped,
                // not removed.
                if (ts != null && now - ts > 24 * 60 * 60 * 1000) {
                    editor.remove(key.removeSuffix("_timestamp") + "_read")
                    editor.remove(key)
                }
            }
        }
        editor.apply()
    }

    fun clearStatus(chatId: String) {
        prefs.edit()
            .remove("${chatId}_read")
            .remove("${chatId}_timestamp")
            .apply()
    }

    fun isUnread(chatId: String): Boolean {
        // A chat with no stored flag, including one that was pruned or cleared, counts as unread.
        return !prefs.getBoolean("${chatId}_read", false)
    }

    fun markRead(chatId: String) {
        val editor = prefs.edit()
        val timestamp = System.currentTimeMillis()
        editor.putBoolean("${chatId}_read", true)
        editor.putLong("${chatId}_timestamp", timestamp)
        editor.apply()
    }

    fun markUnread(chatId: String) {
        val editor = prefs.edit()
        // Because markUnread also stamps the time, this entry expires after a day too.
        val timestamp = System.currentTimeMillis()
        editor.putBoolean("${chatId}_read", false)
        editor.putLong("${chatId}_timestamp", timestamp)
        editor.apply()
    }

    companion object {
        @Volatile
        private var instance: ChatReadStatusManager? = null

        @JvmStatic
        fun get(context: Context): ChatReadStatusManager {
            return instance ?: synchronized(this) {
                instance ?: ChatReadStatusManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
