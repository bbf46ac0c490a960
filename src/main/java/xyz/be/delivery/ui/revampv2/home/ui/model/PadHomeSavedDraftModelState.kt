/*
 * Two states only: Loading, or Success carrying a star-projected list.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeSavedDraftModelState {
    object Loading : PadHomeSavedDraftModelState()
    data class Success(val list: List<*>) : PadHomeSavedDraftModelState()
}
