/*
 * Mutable pre-tip suggestion bound to JSON keys; id and amount default to zero, while image must
 * be supplied.
 */
package xyz.be.model.pretip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreTipSuggestion(
    @Json(name = "id") override var id: Long = 0,
    @Json(name = "amount") override var amount: Long = 0,
    @Json(name = "image") override var images: String
) : PreTipSuggestionDAO
