/*
 * Holds one invoice's billing details read from JSON by key. No parameter has a default, so Kotlin
 * callers must pass every one, and only id is typed non-null.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class InvoiceInformationDetail(
        @JvmField
        @SerializedName("id")
        var id: String,

        @JvmField
        @SerializedName("company_name")
        var companyName: String?,

        @JvmField
        @SerializedName("company_address")
        var companyAddress: String?,

        @JvmField
        @SerializedName("company_tax_no")
        var companyTaxNo: String?,

        @JvmField
        @SerializedName("email_receiver")
        var emailReceiver: String?,
)
