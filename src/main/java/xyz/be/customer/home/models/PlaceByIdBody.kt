/*
 * Gson request body for looking up a place by its id. It carries the operator, token, target,
 * search-session fields and device type.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication

data class PlaceByIdBody(
    @SerializedName("place_id")
    var placeId: String?,

    @SerializedName("operator_id")
    var operatorId: String?,

    @SerializedName("access_token")
    var accessToken: String?,

    @SerializedName("target")
    var target: Target?,

    @SerializedName("session_search_id")
    var sessionSearchId: String?,

    @SerializedName("session_search_input_index")
    var sessionSearchInputIndex: Int?,

    @SerializedName("device_type")
    var deviceType: Int?,
) {
    /**
     * Because this is declared in the class body, it is left out of equals, hashCode, copy and
     * toString. It is filled from the application instance's current language whenever the
     * constructor runs.
     */
    @SerializedName("locale")
    var locale: String = LocaleHelper.getLanguage(MyApplication.getInstance())
}
