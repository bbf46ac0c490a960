/*
 * Pairs a non-null chat history list with the receiver's name and phone.
 */
package xyz.be.data.remote.dto

class Chat(
    val chatHistory: List<ChatHistory>,
    val receiverName: String,
    val receiverPhone: String
)
