/*
 * One tip suggestion whose id, amount and images are all required and non-null.
 */
package xyz.be.data.remote.dto

data class PreTipSuggestionDTO(
    val id: Long,
    val amount: Long,
    val images: String
)
