/*
 * Builds the rows of the delivery form list: first a templates section, then a processes section.
 * Each section is chosen by whether its state is the Empty or the Success variant, and any other
 * variant adds no rows. The class is itself a LazyListScope receiver function, so it can be passed
 * wherever list content is expected. Template rows are capped at five unless booleanState is true,
 * and every form and process row shares the same reorderableState and formListModel.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.model.deliform.list.ProcessItem

internal class DeliveryFormListContent(
    private val templateState: DeliFormTemplateState,
    private val booleanState: State<Boolean>,
    private val reorderableState: ReorderableLazyListState,
    private val formListModel: DeliveryFormListModel,
    private val processState: State<DeliFormProcessState>,
    private val selectedState: State<DeliFormListSelectedFormState?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        (templateState as? DeliFormTemplateState.Empty)?.let { emptyState ->
            lazyListScope.item { DeliveryFormTitle() }
            lazyListScope.item { EmptyItemContent(emptyState).renderEmptyState(this) }
        } ?: (templateState as? DeliFormTemplateState.Success)?.let { successState ->
            lazyListScope.item { SectionHeaderContent(successState).renderSectionHeader(this) }
            // Only the first five forms are shown until the list is expanded
            val formList = successState.data.items.take(
                if (booleanState.value) successState.data.items.size else 5
            )
            lazyListScope.items(formList) { form ->
                DeliveryFormListItemContent(
                    form,
                    reorderableState,
                    formListModel
                )
            }
            // The toggle row is added only when more than five templates exist, so there is
            // something hidden to expand.
            if (successState.data.items.size > 5) lazyListScope.item {
                HeaderRowContent(booleanState, formListModel, successState).renderHeaderRow(this)
            }
        }

        // Read once so that both casts test the same snapshot of the process state.
        val currentProcessState = processState.value
        (currentProcessState as? DeliFormProcessState.Empty)?.let { emptyProcessState ->
            lazyListScope.item {
                PendingDeliveryFormSection()
            }
            lazyListScope.item {
                EmptyItemContent(emptyProcessState).renderEmptyState(this)
            }
        } ?: (currentProcessState as? DeliFormProcessState.Success)?.let { successProcessState ->
            lazyListScope.item {
                ProcessingHeaderContent(successProcessState).renderProcessingHeader(this)
            }
            val processItems: List<ProcessItem> = successProcessState.data.items
            // selectedState.value is read inside each row's lambda, so the current selection is
            // taken when that row composes.
            lazyListScope.items(processItems) { processItem ->
                DeliveryFormListProcessItemContent(
                    processItem,
                    reorderableState,
                    formListModel,
                    selectedState.value,
                )
            }
        }
    }
}
