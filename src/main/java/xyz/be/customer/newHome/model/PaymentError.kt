/*
 * Gson model extending BaseModel; debt stays null when the response has no user_debt.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

open class PaymentError() : BaseModel() {
    @SerializedName("user_debt")
    var debt: Long? = null
}
