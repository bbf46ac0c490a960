/*
 * A no-argument callback fired when a toast item is dismissed.
 */
package xyz.be.customer.widgets.toastAlert

interface OnItemDismissListener {
    fun onDismiss()
}
