/*
 * Holds a vehicle's insurance options as read from JSON, with the key "content" feeding
 * insuranceNewContent. Every property is a mutable var with a default, so an empty object yields
 * enable false and all other values null.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsuranceConfigVehicle(

	@Json(name = "enable")
	var enable: Boolean = false,

	@Json(name = "fee")
	var fee: Double? = null,

	@Json(name = "instruction")
	var instruction: String? = null,

	@Json(name = "provider_id")
	var providerId: Long? = null,

	@Json(name = "article_url")
	var articleUrl: String? = null,

	@Json(name = "cancel_text")
	var cancelText: String? = null,

	@Json(name = "insurance_coverage")
	var insuranceCoverage: String? = null,

	@Json(name = "information")
	var information: String? = null,

	@Json(name = "content")
	var insuranceNewContent: String? = null,

	@Json(name = "title")
	var title: String? = null,
)
