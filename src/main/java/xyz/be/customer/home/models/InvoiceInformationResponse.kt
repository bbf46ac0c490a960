/*
 * Holds a reply listing invoices with status fields, shaped like InvoiceInformationDetailResponse
 * but with an invoices array in place of a single invoice.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class InvoiceInformationResponse(
        @JvmField
        @SerializedName("invoices")
        var invoices: ArrayList<InvoiceInformationDetail>? = null,

        @JvmField
        @SerializedName(value = "flag", alternate = ["code"])
        var code: String? = null,

        @SerializedName("message")
        var message: String? = null,

        @JvmField
        @SerializedName("error")
        var error: String? = null

)
