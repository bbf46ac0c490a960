/*
 * Holds an autocomplete reply as a nullable list of predictions, and each prediction can nest
 * child predictions of the same type, so the results can form a tree.
 */
package xyz.be.data.remote.dto

data class AutocompleteResponse(
    val predictions: List<PredictionResponse>?
) {
    /**
     * Every field has a default, so a prediction can be built from any subset of values; use2025
     * is the only non-null field and falls back to false.
     */
    data class PredictionResponse(
        val description: String? = null,
        val placeId: String? = null,
        val structuredFormatting: StructuredFormattingResponse? = null,
        val children: List<PredictionResponse>? = null,
        val distanceMeters: Int? = null,
        val source: String? = null,
        val disable: Boolean? = null,

        val iconUrl: String? = null,
        val message: String? = null,

        val use2025: Boolean = false,
        val descriptionSecondary: String? = null,
        val structuredFormattingSecondary: StructuredFormattingResponse? = null
    ) {
        data class StructuredFormattingResponse(val mainText: String?, val secondaryText: String?)
    }
}
