/*
 * Has no error state, so every value is either Loading or Success.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestItem

sealed class PadHomeSuggestModelState {
    object Loading : PadHomeSuggestModelState()
    data class Success(val list: List<SuggestItem>) : PadHomeSuggestModelState()
}
