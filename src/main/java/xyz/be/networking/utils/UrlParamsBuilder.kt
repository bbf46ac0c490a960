/*
 * Collects query parameters, a method name and a body for ApiFactory.createRequest. Parameters
 * pass through ParamsMap and are encoded into a query string. The runtime type of the body picks
 * the kind of RequestBody, and the method name is only ever compared as a string. Instances come
 * from create(), and every setter returns the same builder for chaining.
 */
package xyz.be.networking.utils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.networking.exception.BeNetworkException

/**
 * Building the HTTP parameters for your GET, POST or multipart request
 *
 * The query parameters are added to the URL whatever the method is
 * A GET request is sent without body
 * 
 * By default, it's a GET parameters
 */
class UrlParamsBuilder private constructor() {

    private val params = ParamsMap()
    /**
     * Starts as a bare Any(), which toRequestBody treats as having no content.
     */
    private var body: Any = Any()
    /**
     * Any string is accepted here; createRequest recognises only GET, POST, POST_FORM, PUT and
     * DELETE.
     */
    private var method: String = "GET"
    
    private fun buildQuery(map: MutableMap<String, String>, stringBuilder: StringBuilder): String {
        for ((key, value) in map) {
            // "&" goes before every pair except while the builder is still empty. Keys are
            // appended as given and values are percent-encoded, so {a=1, b=x y} gives a=1&b=x%20y.
            if ("" != stringBuilder.toString()) { stringBuilder.append("&") }
            stringBuilder.append(key).append("=")
            stringBuilder.append(urlEncode(value))
        }
        return stringBuilder.toString()
    }

    /**
     * Generating the request body according to the type of the body content.
     * An empty JSON body if the content is of no known type.
     */
    fun toRequestBody(): RequestBody =
        when (body) {
            is JSONObject -> (body as JSONObject).toString().toRequestBody(jsonMediaType)
            is JSONArray -> (body as JSONArray).toString().toRequestBody(jsonMediaType)
            is FormBody.Builder -> (body as FormBody.Builder).build()
            is MultipartBody.Builder -> (body as MultipartBody.Builder).build()
            else -> "".toRequestBody(jsonMediaType)
        }

    fun buildQueryString() : String {
        val stringBuilder = StringBuilder("")
        // A copy of the map is walked, so the stored parameters stay untouched. "?" is always
        // added: with no parameters the result is just "?", otherwise something like ?a=1&b=x%20y.
        return "?" + buildQuery(params.params.toMutableMap(), stringBuilder)
    }

    /**
     * The comparison is exact and case-sensitive, so "get" does not match "GET".
     */
    fun isMethod(mode: String) : Boolean = mode == method

    fun putInt(name: String, number: Int): UrlParamsBuilder {
        params.putInt(name, number)
        return this
    }

    fun putString(name: String, value: String): UrlParamsBuilder {
        params.putString(name, value)
        return this
    }

    /**
     * Only JSONObject, JSONArray, FormBody.Builder and MultipartBody.Builder produce content, and
     * the builders are built again on each toRequestBody call.
     */
    fun setBody(content: Any) : UrlParamsBuilder {
        body = content
        return this
    }

    fun setMethod(mode: String) : UrlParamsBuilder {
        method = mode
        return this
    }

    companion object {

        /**
         * Create a new builder
         */
        fun create(): UrlParamsBuilder {
            return UrlParamsBuilder()
        }

        fun newBuilder(): UrlParamsBuilder = create()

        /**
         * Encode string value for an URL, spaces as %20
         */
        private fun urlEncode(s: String): String {
            try {
                // URLEncoder writes spaces as "+", which are replaced here with %20. A literal "+"
                // in the input is already %2B, so "a b+c" becomes a%20b%2Bc.
                return URLEncoder.encode(s, "UTF-8").replace("\\+".toRegex(), "%20")
            } catch (e: UnsupportedEncodingException) {
                // UTF-8 is a standard charset that every JVM must support.
                throw BeNetworkException("[URL] UTF-8 encoding not supported!")
            }

        }

    }

}
