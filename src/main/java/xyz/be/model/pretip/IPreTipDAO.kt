/*
 * Read-only view of pre-tip state, with every property nullable.
 */
package xyz.be.model.pretip

interface IPreTipDAO {
    val preTipAvailable: Boolean?
    val currentAmount: Long?
    val disabledMessage: String?
    val preTipSuggestion: List<PreTipSuggestionDAO>?
}
