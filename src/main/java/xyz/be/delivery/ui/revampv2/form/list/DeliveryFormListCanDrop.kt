/*
 * Reorder drop check that returns true for every pair of positions.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.core.ui.core.ui.v3.list.reorderable.ItemPosition

internal fun canDrop(draggedOver: ItemPosition, dragging: ItemPosition): Boolean {
    return true
}
