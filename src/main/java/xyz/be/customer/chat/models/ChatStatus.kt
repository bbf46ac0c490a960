/*
 * Delivery states of an outgoing chat message, kept in ChatMessage.status.
 */
package xyz.be.customer.chat.models

enum class ChatStatus {
    SENDING, SENT, ERROR
}
