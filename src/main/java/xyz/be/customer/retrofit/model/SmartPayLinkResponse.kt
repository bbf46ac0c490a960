/*
 * Adds pay-link fields to FeedCommonResponse: an API id, a binding token, a linkage URL and a
 * package id. apiId defaults to zero.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.datastructure.FeedCommonResponse

class SmartPayLinkResponse : FeedCommonResponse() {
    @SerializedName("apiId")
    var apiId = 0

    @SerializedName("bindingToken")
    var bindingToken: String? = null

    @SerializedName("linkageUrl")
    var linkageUrl: String? = null

    @SerializedName("packageId")
    var packageId: String? = null
}
