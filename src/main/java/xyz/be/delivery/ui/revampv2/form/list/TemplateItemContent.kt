/*
 * Renders one DeliFormTemplate row of a reorderable lazy list through DragAndSwipe, sending
 * reorder, swipe and swipe-reveal events to DeliveryFormListModel.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.core.ui.core.ui.v3.list.combine.DragAndSwipe
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.model.deliform.list.DeliFormTemplate

class TemplateItemContent(
    private val items: List<*>,
    private val reorderState: ReorderableLazyListState,
    private val model: DeliveryFormListModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The element at index must be a DeliFormTemplate, so items must be the same list the lazy
        // list indexes.
        val item = items[index] as DeliFormTemplate
        DragAndSwipe(
            lazyItemScope = scope,
            reorderableLazyListState = reorderState,
            id = item.id,
            onDragEnabled = item.swiped,
            onIndexChanged = { path, id ->
                model.onItemIndexChanged(path)
            },
            onDragDragging = {

            },
            onSwiped = {
                model.onRemoveTemplate(item)
            },
            swipeItem = { _, _ ->
                TemplateSwipeItem(item, { it1 -> model.onItemSwiped(it1) })
            }
        )
    }
}
