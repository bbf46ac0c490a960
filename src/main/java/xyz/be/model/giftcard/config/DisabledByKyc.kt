/*
 * Moshi-mapped holder of a case type and its list of disabled messages, all optional.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisabledByKyc(
  @Json(name = "case_type")   val case_type: Int?=null,
  @Json(name = "disabled_message")  val disabledMessage: List<DisabledMessageByKyc>?=null,
)
