/*
 * One template row and one process row of the delivery form list, each a DragAndSwipe cell that
 * reports its moves and swipes to DeliveryFormListModel.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.material.rememberSwipeableState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.list.combine.DragAndSwipe
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.delivery.ui.revampv2.form.list.view.ProcessItemUI
import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.model.deliform.list.ProcessItem

/** A saved form template: dragged to reorder and slid aside. */
@Composable
internal fun LazyItemScope.DeliveryFormListItemContent(
    form: DeliFormTemplate,
    reorderableState: ReorderableLazyListState,
    model: DeliveryFormListModel,
) = DragAndSwipe(
    lazyItemScope = this,
    reorderableLazyListState = reorderableState,
    id = form.id,
    onDragEnabled = form.swiped,
    onIndexChanged = { path, _ -> model.onItemIndexChanged(path) },
    onDragDragging = {},
    onSwiped = { model.onItemSwiped(form) },
    swipeItem = { isDragging, swipedState ->
        with(DragAndSwipeContent(form, model)) { renderDragAndSwipe(isDragging, swipedState) }
    }
)

/** A form being processed: dragged to reorder, slid aside, and opened to book. */
@Composable
internal fun LazyItemScope.DeliveryFormListProcessItemContent(
    item: ProcessItem,
    reorderableState: ReorderableLazyListState,
    model: DeliveryFormListModel,
    selected: DeliFormListSelectedFormState?,
) {
    val seen by model.counterList.collectAsStateWithLifecycle()
    DragAndSwipe(
        lazyItemScope = this,
        reorderableLazyListState = reorderableState,
        id = item.deliveryFormDetailId,
        onDragEnabled = item.swiped,
        onIndexChanged = { path, _ ->
            if (selected != DeliFormListSelectedFormState(path, true)) model.onProcessIndexChanged(path)
        },
        onDragDragging = {},
        onSwiped = { model.setSwiped(item.deliveryFormDetailId) },
        swipeItem = { _, swipedState ->
            ProcessItemUI(
                processItem = item,
                showDeliFromNewEmpty = seen,
                swipeableState = swipedState,
                onOpen = model::onBookNow
            )
        }
    )
}

/**
 * A template cell that is not slid aside; a tap on it goes to onSwiped.
 */
@Composable
internal fun TemplateSwipeItem(
    template: DeliFormTemplate,
    onSwiped: (DeliFormTemplate) -> Unit,
) = xyz.be.delivery.ui.revampv2.form.list.view.TemplateItem(
    deliFormTemplate = template,
    swipeableState = rememberSwipeableState(0),
    onShare = {},
    onEdit = onSwiped,
)
