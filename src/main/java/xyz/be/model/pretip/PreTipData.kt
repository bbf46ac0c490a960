/*
 * Mutable pre-tip state implementing IPreTipDAO. Its JSON keys differ from the property names,
 * such as enabled for preTipAvailable, and every property is nullable with no default.
 */
package xyz.be.model.pretip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreTipData(
    @Json(name = "enabled") override var preTipAvailable: Boolean?,
    @Json(name = "current_amount") override var currentAmount: Long?,
    @Json(name = "disabled_message") override var disabledMessage: String?,
    @Json(name = "suggestion") override var preTipSuggestion: List<PreTipSuggestion>?
) : IPreTipDAO
