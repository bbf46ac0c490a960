/*
 * Turns a relative API path and a UrlParamsBuilder into an OkHttp Request against the base URL
 * passed to the subclass. The builder supplies the query string, the method name and the body, and
 * createRequest maps that method name to an OkHttp verb and a Content-Type before adding the
 * caller's headers.
 */
package xyz.be.networking

import okhttp3.Request
import xyz.be.networking.utils.UrlParamsBuilder

/**
 * Entry point of the networking layer.
 * Builds the requests sent to the API.
 */
abstract class ApiFactory(private val baseUrl: String) {

    protected fun createRequest(apiUrl: String,
                                paramsBuilder: UrlParamsBuilder,
                                headerMap: Map<String, String> = emptyMap()) : Request {

        val builder: Request.Builder = Request.Builder().url(baseUrl + apiUrl + paramsBuilder.buildQueryString())

        // Method names are matched exactly. A name outside this list gets only the form
        // Content-Type and keeps Request.Builder's default GET.
        when {
            paramsBuilder.isMethod("GET") -> {
                builder.addHeader("Content-Type", "application/json")
                builder.get() }
            paramsBuilder.isMethod("POST") -> {
                builder.addHeader("Content-Type", "application/json")
                builder.post(paramsBuilder.toRequestBody()) }
            paramsBuilder.isMethod("POST_FORM") -> {
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                builder.post(paramsBuilder.toRequestBody()) }
            paramsBuilder.isMethod("PUT") -> {
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                builder.put(paramsBuilder.toRequestBody()) }
            paramsBuilder.isMethod("DELETE") -> {
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                builder.delete() }
            else -> builder.addHeader("Content-Type", "application/x-www-form-urlencoded") }

        // Caller headers are added after Content-Type, and addHeader appends, so a Content-Type in
        // headerMap adds a second value rather than replacing the first.
        headerMap.forEach { builder.addHeader(it.key, it.value) }
        return builder.build()
    }

}
