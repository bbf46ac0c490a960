/*
 * Holds the nullable recipient contact, destination address, coordinates and afsk fields for a
 * create-form request; the transient baseRequest only seeds the superclass and stays out of JSON.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class RecipientCreateFormRequest(
    val recipient_note: String?,
    val recipient_name: String?,
    val recipient_phone: String?,
    val to_address: String?,
    val to_address_note: String?,
    val to_latitude: Double?,
    val to_longitude: Double?,
    val afsk: String?,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
