/*
 * Holds the sender's note, name and phone, the from-address with its note and coordinates, all
 * nullable, plus the inherited BaseRequest fields taken from baseRequest.
 */
package xyz.be.core.data.remote.request.deliform

import com.squareup.moshi.JsonClass
import xyz.be.model.remote.request.BaseRequest

@JsonClass(generateAdapter = true)
data class SenderCreateFormRequest(
    val sender_note: String?,
    val sender_name: String?,
    val sender_phone: String?,
    val from_address: String?,
    val from_address_note: String?,
    val from_latitude: Double?,
    val from_longitude: Double?,
    @Transient private val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
