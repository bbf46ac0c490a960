/*
 * Contract for animating a cancelled drag back, exposing the item's position and current offset.
 */
package xyz.be.core.ui.core.ui.v3.list.reorderable

import androidx.compose.ui.geometry.Offset

internal interface DragCancelledAnimation {
    val position: ItemPosition
    fun getOffset(): Offset
    suspend fun animateCancel(position: ItemPosition, offset: Offset)
}
