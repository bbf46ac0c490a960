/*
 * Describes insurance settings read from JSON, mapping snake_case keys onto Kotlin names; only
 * title, read from value_description, is required.
 */
package xyz.be.model.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsuranceSetting(
    @Json(name = "cancel_description") val cancelDescription: String?,
    @Json(name = "insurance_available") val insuranceAvailable: Boolean?,
    @Json(name = "hide_insurance_label_if_opt_in") val hideInsuranceLabelIfOptIn: Boolean?,
    @Json(name = "insurance_fee") val insuranceFee: Int?,
    @Json(name = "max_coverage") val maxCoverage: Int?,
    @Json(name = "not_available_description") val notAvailableDescription: String?,
    @Json(name = "term") val term: Term?,
    @Json(name = "value_description") val title: String,
    @Transient val insuranceJsonAdapter: List<BeTextStyle>? = null
)
