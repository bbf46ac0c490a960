/*
 * Lazy list item that shows PlaceHolder, built from the tab services info held in the
 * ServiceUiState passed at construction.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.customer.newHome.uistate.ServiceUiState

class ServiceContentPlaceHolderItem(
    private val state: ServiceUiState,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        PlaceHolder(
            state.tabServicesInfo
        )
    }
}
