/*
 * Renders one ProcessItem row of a reorderable lazy list through DragAndSwipe and ProcessItemUI.
 * It sends reorder, swipe and selection events to DeliveryFormListModel. The row's visual list
 * state is derived from listState by DeliveryFormList.getListState on every recomposition.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import xyz.be.core.ui.core.ui.v3.list.combine.DragAndSwipe
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.delivery.ui.revampv2.form.list.view.ProcessItemUI
import xyz.be.model.deliform.list.ProcessItem

class ProcessItemContent(
    private val items: List<*>,
    private val reorderState: ReorderableLazyListState,
    private val model: DeliveryFormListModel,
    private val listState: State<*>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The element at index must be a ProcessItem, or the cast throws.
        val item = items[index] as ProcessItem
        DragAndSwipe(
            lazyItemScope = scope,
            reorderableLazyListState = reorderState,
            id = item.deliveryFormDetailId,
            onDragEnabled = item.swiped,
            onIndexChanged = { path, id ->
                model.onProcessIndexChanged(path)
            },
            onDragDragging = {

            },
            onSwiped = {
                model.setSwiped(item.deliveryFormDetailId)
            },
            swipeItem = { _, swipedState ->
                ProcessItemUI(
                    processItem = item,
                    showDeliFromNewEmpty = DeliveryFormList.getListState(listState),
                    swipeableState = swipedState,
                    onOpen = { item ->
                        model.onBookNow(item)
                    },
                )
            }
        )
    }
}
