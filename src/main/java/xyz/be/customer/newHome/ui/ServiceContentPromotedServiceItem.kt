/*
 * Lazy list item that draws PromotedServiceInfo from the stored ServiceUiState, passing
 * onItemClick through unchanged so taps on promoted services reach the caller's handler.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.customer.newHome.uistate.ServiceItem
import xyz.be.customer.newHome.uistate.ServiceUiState

class ServiceContentPromotedServiceItem(
    private val state: ServiceUiState,
    private val onItemClick: ((ServiceItem) -> Unit),
) {

    @Composable
    fun LazyItemScope.renderItem() {
        PromotedServiceInfo(
            uiState = state,
            onPromotedServiceClick = onItemClick,
        )
    }
}
