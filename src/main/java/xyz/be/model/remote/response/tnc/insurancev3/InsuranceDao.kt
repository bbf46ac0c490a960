/*
 * Holds one insurance section: a title, a type string and a list of items whose entries may be
 * null. Every field defaults to null.
 */
package xyz.be.model.remote.response.tnc.insurancev3

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsuranceDao(
    @Json(name = "items")
    val items: List<InsuranceItemDao?>? = null,
    @Json(name = "section_title")
    val sectionTitle: String? = null,
    @Json(name = "type")
    val type: String? = null
)
