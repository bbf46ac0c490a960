/*
 * Nullable pre-tip fields; preTipSuggestion holds untyped elements that callers must cast.
 */
package xyz.be.data.remote.dto

data class PreTipDTO(
    val preTipAvailable: Boolean?,
    val currentAmount: Long?,
    val disabledMessage: String?,
    val preTipSuggestion: List<*>?
)
