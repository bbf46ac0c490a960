/*
 * Holds an address id and a mutable access token, which is null when omitted.
 */
package xyz.be.model.remote.request.savedcontact

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveContactRequest2 (
    @Json(name = "address_id")
    val addressId : Int?,

    @Json(name = "access_token")
    var accessToken: String? = null
)
