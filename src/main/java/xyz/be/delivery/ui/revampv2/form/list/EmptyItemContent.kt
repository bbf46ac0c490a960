/*
 * Renders the empty-list view by passing the Empty variant's data to DeliFormProcessingEmpty; the
 * state must be DeliFormTemplateState.Empty, or the cast throws.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.delivery.ui.revampv2.form.list.view.DeliFormProcessingEmpty

class EmptyItemContent(private val state: DeliFormTemplateState) {

    @Composable
    fun renderEmptyState(item: LazyItemScope) {
        DeliFormProcessingEmpty((state as DeliFormTemplateState.Empty).data)
    }
}
