/*
 * Gson response envelope: a flag and a message plus a list of PaymentStaticData entries.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class PaymentStaticResponse(
	@SerializedName("data")
	val data: List<PaymentStaticData>,
	@SerializedName("flag")
	val flag: Int,
	@SerializedName("message")
	val message: String,
)
