/*
 * Declares the chat operations: sending a message, uploading a photo for a string result, and
 * fetching a Chat for an engagement and service type.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.Chat

interface ChatService {
    fun sendMessage(
        engagementId: String,
        message: String,
        service: Int,
        messageType: String,
        imageUrl: String,
        imageSize: String
    )

    fun uploadPhoto(path: String): String

    fun fetchChat(
        engagementId: String,
        service: Int
    ): Chat
}
