/*
 * Holds a reply carrying a single invoice plus status text, read by Gson.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

class InvoiceInformationDetailResponse {
    /**
     * Filled from either a flag or a code key; if both appear, the later one in the JSON wins.
     */
    @JvmField
    @SerializedName(value = "flag", alternate = ["code"])
    var code: String? = null

    @SerializedName("message")
    var message: String? = null

    @JvmField
    @SerializedName("error")
    var error: String? = null

    @JvmField
    @SerializedName("invoice")
    var invoice: InvoiceInformationDetail? = null
}
