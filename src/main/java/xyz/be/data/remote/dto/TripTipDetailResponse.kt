/*
 * Models a trip's tip state: the current tip, suggested tips, whether tipping is available, and
 * the styling for the tip prompt.
 */
package xyz.be.data.remote.dto

data class TripTipDetailResponse(
    val tipDetail: TipDetail?,
    val tipSuggestion: List<Any?>?,
    val tipAvailable: Boolean?,
    val tipUi: TipUi?
) {
    data class TipDetail(
        val status: Long?,
        val amount: Long?
    )

    data class TipSuggestion(
        val id: Long?,
        val amount: Long?,
        val image: String?,
        val isFavorite: Boolean?,
        val favoriteIcon: String?
    )

    /**
     * Colours and icon are plain strings; Text groups the prompt title and the button label.
     */
    data class TipUi(
        val text: Text?,
        val icon: String?,
        val backgroundColor: String?,
        val borderColor: String?,
        val textColor: String?
    ) {
        data class Text(
            val tipSuggestTitle: String?,
            val tipSucceedButton: String?
        )
    }
}
