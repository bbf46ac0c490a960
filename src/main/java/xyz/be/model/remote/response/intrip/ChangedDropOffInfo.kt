/*
 * Details of a changed drop-off: address, cost and name. Every field defaults to null when its
 * JSON key is absent.
 */
package xyz.be.model.remote.response.intrip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangedDropOffInfo(
    @Json(name = "changed_drop_off_address") val changedDropOffAddress: String? = null,
    @Json(name = "changed_drop_off_cost") val changedDropOffCost: Int? = null,
    @Json(name = "changed_drop_off_name") val changedDropOffName: String? = null
)
