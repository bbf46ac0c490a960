/*
 * Renders the empty-list view from the data of a state that must be the Empty variant of
 * DeliFormProcessState.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.view.DeliFormProcessingEmpty

class EmptyItemContent(private val state: DeliFormProcessState) {
    @Composable
    fun renderEmptyState(scope: LazyItemScope) {
        // Any other state variant makes this cast throw ClassCastException.
        DeliFormProcessingEmpty((state as DeliFormProcessState.Empty).data)
    }
}
