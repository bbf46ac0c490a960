/*
 * Renders the empty-list view by passing the Empty variant's data to DeliFormProcessingEmpty. It is
 * built from the template list's state or from the processing list's state; either must be its
 * Empty variant, or the cast throws.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import xyz.be.model.deliform.list.EmptyModelUI
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.delivery.ui.revampv2.form.list.view.DeliFormProcessingEmpty

class EmptyItemContent private constructor(private val data: () -> EmptyModelUI) {

    constructor(state: DeliFormTemplateState) : this({ (state as DeliFormTemplateState.Empty).data })

    // Any other state variant makes the cast throw ClassCastException when the item renders.
    constructor(state: DeliFormProcessState) : this({ (state as DeliFormProcessState.Empty).data })

    @Composable
    fun renderEmptyState(item: LazyItemScope) {
        DeliFormProcessingEmpty(data())
    }
}
