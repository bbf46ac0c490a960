/*
 * Holds a Gson-parsed address recommendation payload made of three optional SearchResult lists and
 * a popularity flag, each left null when its key is missing.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.SearchResult

data class RecommendAddressResponse(
    @SerializedName("addresses")
    var addresses: List<SearchResult>? = null,
    @SerializedName("recommend_addresses")
    var recommendAddresses: List<SearchResult>? = null,
    @SerializedName("full_addresses")
    var fullAddresses: List<SearchResult>? = null,
    @SerializedName("is_popular_address")
    var isPopularAddress: Boolean? = null
)
