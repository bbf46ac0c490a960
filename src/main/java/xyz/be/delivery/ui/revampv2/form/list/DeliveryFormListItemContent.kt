/*
 * One template row and one process row of the delivery form list, each a DragAndSwipe cell that
 * reports its moves and swipes to DeliveryFormListModel.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.getValue
import androidx.compose.material.rememberSwipeableState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.list.combine.DragAndSwipe
import xyz.be.customer.R
import xyz.be.core.ui.core.ui.v3.list.reorderable.ReorderableLazyListState
import xyz.be.delivery.ui.revampv2.form.list.view.ProcessItemUI
import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.model.deliform.list.ProcessItem

/**
 * A template row keyed by form.id, so each template keeps its drag and swipe state across
 * reorders. Dragging is enabled only while form.swiped is true. A move reports only the new index
 * to onItemIndexChanged. When swiped, the bin is drawn first, so it sits beneath the row content.
 */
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
        if (form.swiped) DeleteAction { model.deleteDeliFormTemplate(false, form) }
        with(DragAndSwipeContent(form, model)) { renderDragAndSwipe(isDragging, swipedState) }
    }
)

/**
 * A process row keyed by deliveryFormDetailId. A swipe marks that id through setSwiped rather than
 * passing the item. The bin is drawn beneath ProcessItemUI only while item.swiped is true.
 */
@Composable
internal fun LazyItemScope.DeliveryFormListProcessItemContent(
    item: ProcessItem,
    reorderableState: ReorderableLazyListState,
    model: DeliveryFormListModel,
    selected: DeliFormListSelectedFormState?,
) {
    // The model's counterList is collected once per row and passed to ProcessItemUI as
    // showDeliFromNewEmpty. A change in it recomposes every process row.
    val seen by model.counterList.collectAsStateWithLifecycle()
    DragAndSwipe(
        lazyItemScope = this,
        reorderableLazyListState = reorderableState,
        id = item.deliveryFormDetailId,
        onDragEnabled = item.swiped,
        onIndexChanged = { path, _ ->
            if (selected != DeliFormListSelectedFormState(path, true)) {
                // A move is reported only when the new position is not the selected process row,
                // compared by data class equality. For example, selected (2, true) with a new
                // index of 2 is skipped, while 3 is reported. A null selection, or a template
                // selection such as (2, false), always reports.
                model.onProcessIndexChanged(path)
            }
        },
        onDragDragging = {},
        onSwiped = { model.setSwiped(item.deliveryFormDetailId) },
        swipeItem = { _, swipedState ->
            if (item.swiped) DeleteAction { model.deleteProcessItem(false, item) }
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

/**
 * The bin behind a row swiped aside, which it uncovers; a tap asks to delete the row.
 */
@Composable
private fun BoxScope.DeleteAction(onDelete: () -> Unit) {
    // The confirm-delete string is read here so it can serve as the bin's accessibility label.
    val label = stringResource(R.string.text_confrim_delete_form_positive)
    // The bin is a 24dp square at the row's centre-right, inset 28dp from the end. A tap calls
    // onDelete, which for both row kinds deletes with false as the first argument.
    beImage(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 28.dp)
            .width(24.dp)
            .height(24.dp)
            .semantics { contentDescription = label }
            .clickableOnce { onDelete() },
        resId = R.drawable.be_ics_picon_user_interface_bin24,
    )
}
