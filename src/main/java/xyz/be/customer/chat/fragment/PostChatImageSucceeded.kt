package xyz.be.customer.chat.fragment

import xyz.be.customer.chat.models.ChatMessage

/**
 * @property chatMessage The chat message containing the data about the succeeded image
 */
class PostChatImageSucceeded(private val chatMessage: ChatMessage) {
    fun getChatMessage(): ChatMessage = chatMessage
}
