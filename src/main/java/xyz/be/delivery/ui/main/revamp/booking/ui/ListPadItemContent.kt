/*
 * Item content for a lazy list. It draws the service model at the given index as a ServiceItem and
 * passes the select and info callbacks through unchanged.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

internal class ListPadItemContent(
    private val list: List<ServiceModel>,
    private val onSelect: (ServiceModel) -> Unit,
    private val onInfo: (ServiceModel) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) =
        ServiceItem(list[index], onSelect, onInfo)
}
