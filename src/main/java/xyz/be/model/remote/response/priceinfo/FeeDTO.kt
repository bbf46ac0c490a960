/*
 * Holds one fee group, with its title read from fee_type and its price items, both null by
 * default.
 */
package xyz.be.model.remote.response.priceinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeeDTO(
    @Json(name = "fee_type")
    val title: String? = null,

    @Json(name = "items")
    val items: List<PriceInfoDTO>? = null
)
