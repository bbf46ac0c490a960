/*
 * Callbacks for drag start, drag end, alpha progress while dragging, and drawer opening or
 * closing.
 */
package xyz.be.customer.v3.interfaces

interface IDragListener {
  fun onDragProgress(alpha: Float)
  fun onDragStarted()
  fun onDragFinished()
  fun onDrawerToggled(isOpening: Boolean)
}
