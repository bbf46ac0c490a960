/*
 * Holds one banner decoded from JSON, with each property bound to its key. Absent keys take the
 * defaults, and only id and is_new are non-nullable.
 */
package xyz.be.model.remote.banner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
    @Json(name = "id")
    var idData: Long = 0L,
    @Json(name = "image")
    var image: String? = null,
    @Json(name = "is_new")
    var isNew: Boolean = false,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "order")
    var order: Int? = null,
    @Json(name = "title")
    var title: String? = null,
    @Json(name = "url")
    var url: String? = null
)
