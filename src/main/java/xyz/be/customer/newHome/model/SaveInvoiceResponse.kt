/*
 * Holds a parsed reply to an invoice save: a required numeric code and optional text fields.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class SaveInvoiceResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("save_trans_invoice_next_trip") val saveInvoiceNextTrip: Boolean? = null
)
