/*
 * Lazy list item that renders PromotedTitle with the promoted section title from the
 * ServiceUiState given at construction.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.customer.newHome.uistate.ServiceUiState

class ServiceContentPromotedTitleItem(
    private val state: ServiceUiState,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        PromotedTitle(state.promotedSectionTitle)
    }
}
