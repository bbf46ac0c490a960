/*
 * Gson reply carrying a list of SearchResult entries plus flag and message, each null when absent
 * from JSON.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.SearchResult

data class InaccurateSavedAddressResponse(
    @SerializedName("data")
    var data: List<SearchResult>? = null,
    @SerializedName("flag")
    var flag: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
