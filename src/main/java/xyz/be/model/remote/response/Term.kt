/*
 * Moshi model holding one nullable link read from the detail_delivery_link key.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Term(
    @Json(name = "detail_delivery_link")
    val detailDeliveryLink:String?

)
