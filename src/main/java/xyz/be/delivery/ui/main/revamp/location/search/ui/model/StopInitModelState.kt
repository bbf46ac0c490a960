/*
 * Holds either nothing to set up, or a search that wraps its StopInitModel.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

sealed interface StopInitModelState {
    object Empty : StopInitModelState
    data class Search(val type: StopInitModel) : StopInitModelState
}
