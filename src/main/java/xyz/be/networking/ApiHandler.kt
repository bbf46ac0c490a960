/*
 * Pairs one prebuilt OkHttp Request with the parser for its response. ApiInvoker calls execute
 * first and then parseContent on the body text.
 */
package xyz.be.networking

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import xyz.be.networking.utils.ResponseContentParser
import xyz.be.utils.exception.BeApiErrorException

/**
 * Handle a unique request to API with its url, its params, and the
 * response's parser (handler)
 */
class ApiHandler<T>(
    private val request: Request,
    private val contentParser: ResponseContentParser<T>
) {

    @Throws(BeApiErrorException::class)
    fun parseContent(content: String) = contentParser.parse(content)
    /**
     * Runs the call synchronously through Firebase Performance's OkHttp wrapper, so it is traced.
     * A new Call is made each time, so the same handler can be executed again.
     */
    @Throws(IOException::class)
    fun execute(httpClient: OkHttpClient) = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))

}
