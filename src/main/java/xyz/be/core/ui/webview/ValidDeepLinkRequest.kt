/*
 * Request body serialized with a single url key, whose value defaults to null.
 */
package xyz.be.core.ui.webview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidDeepLinkRequest(
    @Json(name = "url") val urlWebView : String? = null
)
