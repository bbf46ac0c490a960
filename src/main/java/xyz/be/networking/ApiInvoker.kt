/*
 * Runs an ApiHandler's request on one shared OkHttpClient and reads the whole body as text. It
 * then passes that text to the handler's parser and returns the result cast to the caller's T.
 */
package xyz.be.networking

import okhttp3.OkHttpClient
import xyz.be.networking.exception.BeNetworkException

/**
 * Invoke a request to a service API
 * and parse the response with the handler's parser
 */
class ApiInvoker(private val client: OkHttpClient) {

    fun<T> invokeHandler(handler: ApiHandler<*>): T {
        // Any failure while sending or reading, including a missing body, becomes
        // BeNetworkException. Parser exceptions are raised outside this try and pass through
        // unchanged.
        val contentResponse = try {
            val response = handler.execute(client)
            val content = response.body!!.string()
            response.close()
            content
        } catch (e: Exception) { throw BeNetworkException("IO failed by $e") }
        return handler.parseContent(contentResponse) as T
    }

}
