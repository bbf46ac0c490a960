/*
 * An OkHttp interceptor that adds locale, source and version query parameters plus agent, token
 * and language headers to every request. It then checks the JSON reply for an invalid-token signal
 * and signs the user out if one is found. Reading the body consumes it, so the text is read once
 * and wrapped in a fresh ResponseBody that replaces the original.
 */
package xyz.be.customer.utils

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import xyz.be.common.AppEnvironment
import org.koin.java.KoinJavaComponent
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.datastructure.ApiResponseFlags

class CustomInterceptor(private val app: MyApplication) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // setQueryParameter replaces any existing locale, while addQueryParameter appends source
        // and version even if the request already has them.
        val url = request.url.newBuilder()
            .setQueryParameter("locale", LocaleHelper.getLanguage(app))
            .addQueryParameter("source", "beCustomer")
            .addQueryParameter("version", AppEnvironment.appVersionCode.toString())
            .build()

        // Add header to the request
        val requestBuilder = request.newBuilder()
            .addHeader("http_user_agent", "Android 836")
            .addHeader("access_token", Data.getUserData()?.accessToken.orEmpty())
            .addHeader("accept-language", LocaleHelper.getLanguage(app))
            .url(url)

        // Proceed with the request
        val response = chain.proceed(requestBuilder.build())

        // Read response body (it can only be consumed once)
        val body = response.body
        val string = body?.bytes()?.toString(Charsets.UTF_8)
        // An empty or non-JSON body throws here; in that case only a 401 status triggers
        // sign-out.
        try {
            val json = JSONObject(string)
            // optInt returns 0 for a missing key, so the flag field, the code field or a 401
            // status can each trigger sign-out.
            if (json.optInt("flag") == ApiResponseFlags.INVALID_ACCESS_TOKEN.flag ||
                json.optInt("code") == ApiResponseFlags.INVALID_ACCESS_TOKEN.flag ||
                response.code == 401
            ) {
                KoinJavaComponent.get<UserManager>(UserManager::class.java).onSessionExpired()
            }
        } catch (_: Exception) {
            if (response.code == 401) {
                KoinJavaComponent.get<UserManager>(UserManager::class.java).onSessionExpired()
            }
        }

        // Return a new Response with the same body content we already read
        val contentType: MediaType? = body?.contentType()
        val newBody = ResponseBody.create(contentType, string!!)
        return response.newBuilder().body(newBody).build()
    }
}
