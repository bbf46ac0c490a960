/*
 * Shows a chat conversation in a RecyclerView, choosing a sent or received row layout for each
 * message and giving each message a bubble background based on its run of same-sender neighbours.
 * updateMessages is the entry point for new data: it merges or replaces the list, reapplies the
 * engagement flags kept in disabledIds, regroups through groupMessagesIntoBubbles and redraws
 * everything. Row views report clicks back through SenderVH, which marks a message as sending and
 * redraws only that row. Rows also report engagement toggles, which are recorded and take effect
 * only on the next updateMessages call.
 */
package xyz.be.customer.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.chat.views.ItemMessageView
import xyz.be.customer.chat.views.OnItemMessageListener
import xyz.be.customer.utils.NetworkUtils

class ChatAdapter(lstMessage: ArrayList<ChatMessage>, listener: MessageClickListener?) :
    RecyclerView.Adapter<ChatAdapter.SenderVH>() {
    /**
     * Holds the caller's own ArrayList, not a copy, so every clear and addAll here also changes
     * the list the caller passed in.
     */
    private val messages = lstMessage
    private var clickListener: MessageClickListener? = listener
    /**
     * Chat history ids whose engagement was switched off by a row; updateMessages forces engStatus
     * to false for these ids each time it rebuilds the list.
     */
    private val disabledIds = HashSet<Long>()

    /**
     * CHAT BUBBLE GROUPING
     * - Group consecutive messages from the same sender into bubbles
     * - Close a bubble when sender changes
     * - Position rules inside a bubble:
     *   + 1 message: use single-bubble drawable
     *   + >= 2 messages: first = BOTTOM, middle = MIDDLE, last = single-bubble drawable
     */
    private fun groupMessagesIntoBubbles(list: List<ChatMessage>): List<ChatMessage> {
        // Mutates backgroundRes and spaceTop on the given message objects in place and returns a
        // new list in the same order. Example: sent A, sent B, sent C, received D gives groups
        // [A,B,C] and [D]; A gets bg_msg_sent_bottom, B gets bg_msg_sent_middle, C gets
        // bg_msg_sent with spaceTop, and D gets bg_msg_receive with spaceTop.
        val bubbles = mutableListOf<List<ChatMessage>>()

        // current bubble aggregation buffer
        var currentBubble = mutableListOf<ChatMessage>()
        // Working copy, so the trailing system message can be dropped without touching the input
        // list.
        val modifiedList = list.toMutableList()
        // Separate system message that appears at the end of the list
        // so it will not be included in bubble grouping, and will be appended
        // at the end with a dedicated background.
        var sysMsgEnd: ChatMessage? = null
        if (list.isNotEmpty()) {
            val last = list[list.size - 1]
            // Only a last message that is both a system message and not from the sender is set
            // aside; a system message anywhere else is grouped like any other message.
            if (!last.isSender && last.isSystem) {
                sysMsgEnd = last
                last.backgroundRes = R.drawable.bg_msg_receive
                last.spaceTop = true
                modifiedList.removeAt(list.size - 1) // Remove it temporarily
            }
        }

        // Split the modified list into bubble groups where each group
        // contains consecutive messages from the same sender
        modifiedList.forEach { msg ->
            if (currentBubble.isNotEmpty() && currentBubble.last().isSender != msg.isSender) {
                // Sender has changed → close the current bubble and start a new one
                bubbles.add(currentBubble.toList()) // push the completed bubble (immutable snapshot)
                currentBubble = mutableListOf() // reset buffer for the next bubble
            }
            // Add current message into the ongoing bubble group
            currentBubble.add(msg)
        }

        // Push the final accumulated bubble (if not empty)
        if (currentBubble.isNotEmpty()) {
            bubbles.add(currentBubble.toList())
        }
        // After grouping into bubbles, decide drawable positions
        val flattened = mutableListOf<ChatMessage>()
        bubbles.forEach { group ->
            if (group.size == 1) {
                // Single message bubble
                val msg = group[0]
                msg.backgroundRes =
                    if (!msg.isSender) R.drawable.bg_msg_receive
                    else R.drawable.bg_msg_sent
                msg.spaceTop = true
                flattened.add(msg)
            } else {
                // Multi-message bubble: apply BOTTOM / MIDDLE / single-bubble shapes

                // First message in the bubble → BOTTOM corner shape
                with(group[0]) {
                    backgroundRes = if (!isSender) R.drawable.bg_msg_receive_bottom
                    else R.drawable.bg_msg_sent_bottom
                }
                // With exactly two messages the middle loop below runs zero times, so the group is
                // one BOTTOM shape followed by one single-bubble shape.
                flattened.add(group[0])

                // Middle messages → MIDDLE shape
                for (i in 1 until group.size - 1) {
                    with(group[i]) {
                        backgroundRes = if (!isSender) R.drawable.bg_msg_receive_middle
                        else R.drawable.bg_msg_sent_middle
                    }
                    flattened.add(group[i])
                }

                // Last message in the bubble → single-bubble drawable with top spacing
                with(group[group.size - 1]) {
                    backgroundRes = if (!isSender) R.drawable.bg_msg_receive
                    else R.drawable.bg_msg_sent
                    spaceTop = true
                }
                flattened.add(group[group.size - 1])
            }
        }

        // Append system message at the end (if any)
        sysMsgEnd?.let { flattened.add(it) }
        // The set-aside system message comes after every group, so it never joins or splits a
        // bubble.
        return flattened.toList()

    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Returns 1 for messages not from the sender and 0 for the sender's own; onCreateViewHolder
     * maps 0 to item_sender and anything else to item_receiver.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!messages[position].isSender) 1 else 0
    }

    override fun onBindViewHolder(holder: SenderVH, position: Int) {
        // The previous message lets the row view compare itself with the one above; the first row
        // gets null.
        holder.bind(
            messages[position],
            if (position > 0) {
                messages[position - 1]
            } else {
                null
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SenderVH {
        return if (viewType == 0) {
            SenderVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sender, parent, false),
                clickListener
            )
        } else {
            SenderVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_receiver, parent, false),
                clickListener
            )
        }
    }

    /**
     * Rows already shown keep their current engStatus; the cleared set only matters when
     * updateMessages next rebuilds the list.
     */
    fun clearDisabledIds() {
        disabledIds.clear()
    }

    /**
     * Handles three cases by size. An empty adapter simply takes the grouped list. A new list no
     * longer than the current one replaces it, with disabled ids applied. A longer list keeps the
     * current messages and prepends the incoming ones missing from it. An empty list while
     * messages are shown changes nothing but still triggers a full redraw.
     */
    fun updateMessages(list: List<ChatMessage>) {
        if (messages.isEmpty()) {
            messages.addAll(groupMessagesIntoBubbles(list))
        } else if (messages.size >= list.size) {
            if (list.isNotEmpty()) {
                list.forEach { chatMessage ->
                    if (disabledIds.contains(chatMessage.chatHistoryId)) {
                        chatMessage.engStatus = false
                    }
                }
                messages.clear()
                messages.addAll(groupMessagesIntoBubbles(list))
            }
        } else {
            // Example: current ids 5 and 6 with incoming ids 3, 4, 5 and 6 give ids {5,6},
            // oldMessages [3,4] and the merged order 3, 4, 5, 6; incoming items already present
            // are skipped, so the current objects are kept.
            val ids = hashSetOf<Long>()
            val newList = arrayListOf<ChatMessage>()
            newList.addAll(messages)
            messages.clear()
            newList.forEach { chatMessage ->
                ids.add(chatMessage.chatHistoryId ?: 0L)
            }
            val oldMessages = arrayListOf<ChatMessage>()
            list.forEach { data ->
                if (!ids.contains(data.chatHistoryId)) {
                    oldMessages.add(data)
                }
            }
            newList.addAll(0, oldMessages)
            // Every engagement flag is reset to true before the disabled ids are applied, so only
            // ids still in disabledIds end up false.
            newList.forEach { it.engStatus = true }
            newList.forEach { chatMessage ->
                if (disabledIds.contains(chatMessage.chatHistoryId)) {
                    chatMessage.engStatus = false
                }
            }
            messages.addAll(groupMessagesIntoBubbles(newList))
        }
        // Every case ends with a full redraw rather than item-level notifications.
        notifyDataSetChanged()
    }

    /**
     * Only records the choice in disabledIds, keyed by the message's history id (null is stored as
     * 0). It changes neither the message nor the view, and an index outside the list is ignored.
     */
    fun setEngStatusAt(engState: Boolean, index: Int) {
        if (index in messages.indices) {
            val item = messages[index]
            if (!engState) {
                disabledIds.add(item.chatHistoryId ?: 0L)
            } else {
                disabledIds.remove(item.chatHistoryId)
            }
        }
    }

    /**
     * Matches by equals, so the first message equal to the given one is redrawn; a message not in
     * the list is ignored.
     */
    fun refreshMessage(chatMessage: ChatMessage) {
        if (messages.contains(chatMessage))
            notifyItemChanged(messages.indexOf(chatMessage))
    }

    inner class SenderVH(itemView: View, private val clickListener: MessageClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        private val itemMessageView: ItemMessageView = this.itemView.findViewById(R.id.itemMessage)

        /**
         * The listener is replaced on every bind, since holders are reused for different rows.
         */
        fun bind(message: ChatMessage, prevMessage: ChatMessage?) {
            itemMessageView.listener = object : OnItemMessageListener {
                override fun onMessageClick(message: ChatMessage) {
                    // Without a network the click is dropped entirely: the status stays as it was
                    // and the outer listener is not called.
                    if (!NetworkUtils.isNetworkAvailable()) return
                    message.status = ChatStatus.SENDING
                    refreshMessage(message)
                    clickListener?.onMessageClick(message)
                }

                override fun onDeeplinkClick(deeplink: String) {
                    clickListener?.onDeeplinkClick(deeplink)
                }

                override fun onEngagementChanged(engState: Boolean, index: Int) {
                    this@ChatAdapter.setEngStatusAt(engState, index)
                }
            }
            itemMessageView.setData(message, prevMessage, adapterPosition)
        }

    }

    /**
     * Receives message clicks after the adapter has already marked them SENDING, and deeplink
     * clicks forwarded unchanged from row views.
     */
    interface MessageClickListener {
        fun onMessageClick(message: ChatMessage)
        fun onDeeplinkClick(deeplink: String)
    }
}
