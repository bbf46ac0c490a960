/*
 * Gson reads a JSON pair of a payment_method number and a value string.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class Dict(
    @SerializedName("payment_method")
    val paymentMethod:Int,
    @SerializedName("value")
    val value:String)
