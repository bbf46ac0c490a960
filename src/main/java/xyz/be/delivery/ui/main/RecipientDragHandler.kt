/*
 * Drag callback that passes a dragged recipient's adapter position to the fragment, so the list
 * auto-scrolls while the item is being dragged.
 */
package xyz.be.delivery.ui.main

internal class RecipientDragHandler(private val fragment: MainFragment) : (Int) -> Unit {
    override fun invoke(adapterPosition: Int) {
        onRecipientDragged(adapterPosition)
    }

    private fun onRecipientDragged(adapterPosition: Int) {
        fragment.autoScrollWhenDraggingItem(adapterPosition)
    }
}
