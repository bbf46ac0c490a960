/*
 * Holds three optional lists of disabling conditions, read from JSON keys that differ from the
 * property names, each null by default.
 */
package xyz.be.model.giftcard.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rule(
    @Json(name = "disabled_when_special_services_selected")
    val disabledByServices: List<DisabledSpecialService>? = null,
    @Json(name = "disabled_when_payment_method_selected")
    val disabledByPayment: List<DisabledByPayment>? = null,
    @Json(name = "disabled_service_by_kyc")
    val disabledServiceByKyc : List<DisabledByKyc>? = null,
)
