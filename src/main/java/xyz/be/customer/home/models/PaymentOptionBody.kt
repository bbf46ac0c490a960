/*
 * Gson request body for payment options. context_id and type default to "*" and 3, while service,
 * locale and vd must be supplied.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class PaymentOptionBody(
    @SerializedName("service")
    var service: String?,
    @SerializedName("context_id")
    var contextId: String = "*",
    @SerializedName("locale")
    var locale: String,
    @SerializedName("vd")
    var isVd: Boolean,
    @SerializedName("type") var type: Int = 3,
)
