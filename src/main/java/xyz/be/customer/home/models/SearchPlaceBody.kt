/*
 * The request body for a place search, filled in by callers with the input text, token, version
 * and target. On construction it also attaches the device location when one is known.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.model.direction.LatLngBody

data class SearchPlaceBody(
    @SerializedName("operator_id")
    var operatorId: String,

    @SerializedName("text_input")
    var textInput: String,

    @SerializedName("access_token")
    var accessToken: String,

    @SerializedName("search_version")
    var searchVersion: Int,

    @SerializedName("target")
    var target: Target?,

    @SerializedName("compare_location")
    var compareLocation: LatLngBody? = null,

    @SerializedName("session_search_id")
    var sessionSearchId: String? = null,

    @SerializedName("session_search_input_index")
    var sessionSearchInputIndex: Int? = null,

    @SerializedName("device_type")
    var deviceType: Int? = null,

    @SerializedName("vehicles")
    var vehicles: List<String>? = null
) {

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy. Each
     * construction, including one made by copy, sets it again in init.
     */
    @SerializedName("location")
    var location: LatLngBody? = null

    init {
        // Attach the current device location when it is known and non-zero
        val latLng = MyLocation.getLocation()
        // A coordinate of exactly 0.0 on either axis counts as unknown, and location then stays
        // null.
        if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            location = LatLngBody(latLng.latitude, latLng.longitude)
        }
    }
}
