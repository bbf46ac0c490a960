/*
 * Request body for editing an invoice during a trip, serialized by a Moshi-generated adapter; it
 * passes its baseRequest to the BaseRequest superclass, and @Transient keeps that property itself
 * out of the JSON.
 */
package xyz.be.model.remote.request

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class EditInvoiceInTripRequest(
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "repeated_invoice") val repeated_invoice: Boolean? = null,
    @Json(name = "invoice_id") val invoice_id: Int = 0,
    @Json(name = "issue_invoice") val issue_invoice : Boolean? = null,

    @Transient val baseRequest: BaseRequest = BaseRequest()
) : BaseRequest(baseRequest)
