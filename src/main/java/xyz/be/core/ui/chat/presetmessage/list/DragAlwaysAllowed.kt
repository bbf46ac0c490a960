/*
 * Drag check that ignores both positions and always returns true, so any item may be dragged over
 * any other.
 */
package xyz.be.core.ui.chat.presetmessage.list

import xyz.be.core.ui.core.ui.v3.list.reorderable.ItemPosition

/**
 * A function for checking if the drag is allowed.
 */
private object DragAlwaysAllowed : Function2<ItemPosition, ItemPosition, Boolean> {
    override fun invoke(draggedOver: ItemPosition, dragging: ItemPosition) = true

}
