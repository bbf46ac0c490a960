/*
 * A request body that sends an access token and a locale for user history.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class UserHistoryBody(
    @SerializedName("access_token")
    var auth: String,
    @SerializedName("locale")
    var locale : String) {
}
