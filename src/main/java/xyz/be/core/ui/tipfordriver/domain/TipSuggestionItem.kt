/*
 * One tip option; amount, id and image may each be null.
 */
package xyz.be.core.ui.tipfordriver.domain

data class TipSuggestionItem(
    val amount: Int?,
    val id: Int?,
    val image: String?,
    val highlighted: Boolean,
    val selected: Boolean,
)
