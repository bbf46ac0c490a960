/*
 * Holds a Gson-parsed group of search results with a title and suggested text. The address list
 * starts as null and is created by addAddress on its first call, so callers need not set it up.
 */
package xyz.be.core.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LocationOfSearchResult : Serializable {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("suggested_text")
    var suggestedText: String? = null

    @SerializedName("addresses")
    var addresses: ArrayList<SearchResult>? = null

    fun addAddress(searchResult: SearchResult) {
        var mAddresses: ArrayList<SearchResult>? = addresses
        if (mAddresses == null) {
            mAddresses = ArrayList()
        }
        addresses = mAddresses
        mAddresses.add(searchResult)
    }

}
