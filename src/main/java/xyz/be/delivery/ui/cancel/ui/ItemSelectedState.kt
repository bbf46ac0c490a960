/*
 * Holds the reason selection: either None or Selected with one CancelReasonUI.
 */
package xyz.be.delivery.ui.cancel.ui

sealed class ItemSelectedState {
    object None : ItemSelectedState()
    data class Selected(val item: CancelReasonUI) : ItemSelectedState()
}
