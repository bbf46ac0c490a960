/*
 * Wraps ChatService calls in ResultResolver, so sending a message, uploading a photo and fetching
 * chat history each return a Result. Only fetchChat converts its response.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.service.ChatService
import xyz.be.repository.ChatRepository
import xyz.be.repository.utils.ResultResolver
import xyz.be.utils.Result

class ChatRepositoryV1(
    private val chatService: ChatService,
    private val resultResolver: ResultResolver
) : ChatRepository {
    override fun sendChatMessage(
        engagementId: String,
        message: String,
        service: Int,
        messageType: String,
        imageUrl: String,
        imageSize: String
    ): Result<Any?> = resultResolver.process {
        // The six values are passed to sendMessage by position, so this order must match that
        // method.
        chatService.sendMessage(
            engagementId, message, service, messageType, imageUrl, imageSize
        )
    }

    override fun uploadChatImage(path: String): Result<Any?> = resultResolver.process {
        chatService.uploadPhoto(path)
    }

    /**
     * The page number goes through without a check. A failure in toChatEntity also becomes an
     * error Result.
     */
    override fun markChatRead(engagementId: String, service: Int): Result<Any?> = resultResolver.process {
        chatService.fetchChat(engagementId, service).toChatEntity()
    }
}
