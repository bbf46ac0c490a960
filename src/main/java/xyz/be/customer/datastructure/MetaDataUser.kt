/*
 * Gson model of per-user settings and address suggestions.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.home.models.BeNowSettingsModel

class MetaDataUser {

    /**
     * When the field is null, each read returns a new empty list that is never stored, so items
     * added to it are lost. The other list getters below behave the same way.
     */
    @SerializedName("be_now_settings")
    var beNowSettingsModels: ArrayList<BeNowSettingsModel>? = null
        get() = field ?: ArrayList()


    var isPopularRecommend: Boolean = false

    @SerializedName("recommend_addresses_in_home")
    var recommendAddressesInHome: List<SearchResult>? = null
        get() = field ?: ArrayList()

    @SerializedName("recommend_addresses_in_search")
    var recommendAddressesInSearch: List<SearchResult>? = null
        get() = field ?: ArrayList()

    @SerializedName("user_saved_addresses_in_search")
    var userSavedAddressesInSearch: List<SearchResult>? = null
        get() = field ?: ArrayList()
}
