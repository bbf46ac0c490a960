/*
 * Implements ChatService by getting a handler from ChatApiFactory and running it through
 * ApiInvoker. Parsing and the result-code check therefore happen in the factory's transformers,
 * not here.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.Chat
import xyz.be.networking.ApiInvoker

class ChatServiceReal(
    private val apiInvoker: ApiInvoker,
    private val apiFactory: ChatApiFactory
) : ChatService {

    override fun sendMessage(
        engagementId: String,
        message: String,
        service: Int,
        messageType: String,
        imageUrl: String,
        imageSize: String
    ) {
        // Arguments map one to one onto postChat, including the service value that decides whether
        // is_delivery is sent.
        apiInvoker.invokeHandler<Any?>(
            apiFactory.postChat(
                engagementId,
                message,
                service,
                messageType,
                imageUrl,
                imageSize
            )
        )
    }

    override fun uploadPhoto(path: String): String = apiInvoker.invokeHandler(apiFactory.uploadPhoto(path))

    override fun fetchChat(engagementId: String, service: Int): Chat = apiInvoker.invokeHandler(apiFactory.fetchChat(engagementId, service))

}
