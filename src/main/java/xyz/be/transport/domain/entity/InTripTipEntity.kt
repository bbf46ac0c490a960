/*
 * Tip prompt data: an enable flag, display strings and suggestions, each an integer amount with a
 * favourite flag and icon.
 */
package xyz.be.transport.domain.entity

data class InTripTipEntity(
    val isEnable: Boolean,
    val title: String,
    val iconUrl: String,
    val submitLabel: String,
    val suggestions: List<TipSuggestionEntity>
) {
    data class TipSuggestionEntity(
        val id: Int,
        val amount: Int,
        val isFavorite: Boolean,
        val favoriteIconUrl: String
    )
}
