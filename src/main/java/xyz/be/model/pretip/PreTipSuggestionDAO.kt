/*
 * Read-only contract for one pre-tip suggestion, implemented by PreTipSuggestion.
 */
package xyz.be.model.pretip

interface PreTipSuggestionDAO {
    val id: Long
    val amount: Long
    val images: String
}
