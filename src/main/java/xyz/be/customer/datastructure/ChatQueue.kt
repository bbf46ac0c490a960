/*
 * Holds chat messages waiting to be sent, grouped by engagement id, in memory and under one
 * shared-preferences key. The constructor reads the stored JSON map once. add and remove change
 * only the in-memory map, so savePref must run afterwards to keep those changes. clear empties the
 * map and writes the empty map at once.
 */
package xyz.be.customer.datastructure

import android.content.Context
import com.google.gson.reflect.TypeToken
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.MyApplication
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.utils.gson.GsonUtils

class ChatQueue(private val context: Context) {

    private val specialChar = "<nl>"

    private val messageChatQueue: HashMap<String, ArrayList<ChatMessage>>

    init {
        // Stored messages keep newlines as "<nl>" markers
        val messageSending = Prefs.create(context).getString("message_sending_v2", "").replace(specialChar, "\n")
        @Suppress("UNCHECKED_CAST")
        val queue = GsonUtils.fromJsonType(messageSending, object : TypeToken<HashMap<String, ArrayList<ChatMessage>>>() {}.type) as? HashMap<String, ArrayList<ChatMessage>>
        // A null parse result falls back to an empty map, so the queue starts empty when nothing
        // usable is stored.
        if (queue != null) {
            messageChatQueue = queue
        } else {
            messageChatQueue = hashMapOf()
        }
    }

    fun add(message: ChatMessage) {
        val newList = messageChatQueue[message.engagementId] ?: ArrayList()
        // ChatMessage equality decides duplicates, so adding an equal message twice leaves one
        // entry.
        if (!newList.contains(message)) {
            newList.add(message)
        }
        messageChatQueue[message.engagementId] = newList
    }

    fun remove(message: ChatMessage) {
        val newList = messageChatQueue[message.engagementId] ?: ArrayList()
        newList.remove(message)
        // A list that becomes empty is removed from the map, so getMessages then returns null for
        // that engagement, not an empty list.
        if (newList.size > 0) {
            messageChatQueue[message.engagementId] = newList
        } else {
            messageChatQueue.remove(message.engagementId)
        }
    }

    fun savePref() {
        Prefs.create(context).put("message_sending_v2", GsonUtils.toJson(messageChatQueue))
    }

    fun clear() {
        messageChatQueue.clear()
        Prefs.create(MyApplication.context).put("message_sending_v2", GsonUtils.toJson(messageChatQueue))
    }

    fun getMessages(engagementId: String): ArrayList<ChatMessage>? {
        return messageChatQueue[engagementId]
    }
}
