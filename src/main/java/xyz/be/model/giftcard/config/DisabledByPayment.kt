/*
 * Moshi-mapped description of a disabled payment method, with its message and popup title and
 * text, all optional.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisabledByPayment(
  @Json(name = "payment_method")  val paymentMethod: Int?=null,
  @Json(name = "disabled_message")   val disabledMessage: String?=null,
  @Json(name = "popup_title")   val popup_title: String?=null,
  @Json(name = "popup_description")  val popup_description: String?=null
)
