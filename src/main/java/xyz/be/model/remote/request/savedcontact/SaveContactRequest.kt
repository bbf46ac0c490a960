/*
 * Models a saved contact as a JSON request body: a name, a phone number and an address with
 * coordinates, each mapped to a snake_case key. The last three JSON fields default to null, so
 * callers may leave them out.
 */
package xyz.be.model.remote.request.savedcontact

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class SaveContactRequest (
    @Json(name = "address_id")
    val addressId : Int?,

    @Json(name = "name")
    val name : String?,

    @Json(name = "phone_no")
    val phoneNo : String?,

    @Json(name = "address_name")
    val addressName : String?,

    @Json(name = "address")
    val address : String?,

    @Json(name = "latitude")
    val latitude : Double?,

    @Json(name = "longitude")
    val longitude : Double?,

    @Json(name = "address_info")
    val address_info : String? = null,

    @Json(name = "place_id")
    val place_id : String? = null,

    @Json(name = "source")
    val source : String? = null,

    @Transient
    val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
