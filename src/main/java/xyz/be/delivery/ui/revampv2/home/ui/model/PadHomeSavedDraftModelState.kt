/*
 * Two states only: Loading, or Success carrying the saved draft orders.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeSavedDraftModelState {
    object Loading : PadHomeSavedDraftModelState()
    data class Success(val list: List<DraftOrder>) : PadHomeSavedDraftModelState()
}
