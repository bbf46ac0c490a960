/*
 * Renders one template row inside a BoxScope by handing TemplateItem the template, the swipe state
 * and two callbacks. The edit action toggles this template's id in the model, and a row click
 * opens the template.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable

import xyz.be.delivery.ui.revampv2.form.list.view.TemplateItem
import xyz.be.model.deliform.list.DeliFormTemplate

@OptIn(ExperimentalMaterialApi::class)
class DragAndSwipeContent(
    private val template: DeliFormTemplate,
    private val model: DeliveryFormListModel
) {

    @Composable
    fun BoxScope.renderDragAndSwipe(isSwiped: Boolean, swipedState: SwipeableState<Int>) {
        // A new TemplateIdCallback and a new ItemClickCallback, both sharing the same model, are
        // built each time this composes.
        TemplateItem(
            deliFormTemplate = template,
            swipeableState = swipedState,
            onShare = TemplateIdCallback(model = model, template = template),
            onEdit = ItemClickCallback(model = model)
        )
    }
}
