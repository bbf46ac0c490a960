/*
 * Groups a chat's message history with the receiver's name and phone number.
 */
package xyz.be.domain.entity

data class ChatEntity(
    val chatHistories: List<ChatHistoryEntity>,
    val receiverName: String,
    val receiverPhone: String
)
