/*
 * Kinds of chat message the models distinguish: referral or photo.
 */
package xyz.be.customer.chat.models

enum class MessageType {
    REFERRAL,
    PHOTO,
}
