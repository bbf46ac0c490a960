/*
 * Builds the remote service layer. One lazily created ApiInvoker wraps the shared OkHttpClient and
 * is reused by every service. Each create call builds a new API factory from the gateway URL and
 * the client-info source, then pairs it with that invoker in a concrete service. Callers receive
 * only the service interfaces. Because every call makes new objects, a caller that wants a single
 * service instance must keep the one it gets.
 */
package xyz.be.data.remote

import okhttp3.OkHttpClient
import xyz.be.data.remote.service.BeGeneralApiFactory
import xyz.be.data.remote.service.BeGeneralService
import xyz.be.data.remote.service.BeGeneralServiceReal
import xyz.be.data.remote.service.BeNowApiFactory
import xyz.be.data.remote.service.BeNowService
import xyz.be.data.remote.service.BeNowServiceReal
import xyz.be.data.remote.service.BeUserApiFactory
import xyz.be.data.remote.service.BeUserService
import xyz.be.data.remote.service.BeUserServiceReal
import xyz.be.data.remote.service.ChatApiFactory
import xyz.be.data.remote.service.ChatService
import xyz.be.data.remote.service.ChatServiceReal
import xyz.be.networking.ApiInvoker

/** A Data Remote factory which provides various API features through abstractions ([BeNowService]) */
class DataRemoteFactory(
    /** base url of the gateway */
    private val gatewayUrl: String,
    /** the http client used for requesting */
    private val httpClient: OkHttpClient,
    private val clientInfoFactory: ClientInfoFactory
) {
    /**
     * Built on the first service creation and shared afterwards. Kotlin's default lazy is
     * synchronized, so concurrent first calls still share one invoker.
     */
    private val apiInvoker by lazy { ApiInvoker(httpClient) }

    /**
     * Each call returns a new service and API factory; only the invoker is shared with the other
     * services.
     */
    fun createGeneralService(): BeGeneralService {
        val apiFactory = BeGeneralApiFactory(gatewayUrl, clientInfoFactory)
        return BeGeneralServiceReal(apiInvoker, apiFactory)
    }

    fun createNowService(): BeNowService {
        val apiFactory = BeNowApiFactory(gatewayUrl, clientInfoFactory)
        return BeNowServiceReal(apiInvoker, apiFactory)
    }

    fun createUserService(): BeUserService {
        val apiFactory = BeUserApiFactory(gatewayUrl, clientInfoFactory)
        return BeUserServiceReal(apiInvoker, apiFactory)
    }

    fun createChatService(): ChatService {
        val apiFactory = ChatApiFactory(gatewayUrl, clientInfoFactory)
        return ChatServiceReal(apiInvoker, apiFactory)
    }
}
