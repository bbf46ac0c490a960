/*
 * Single-method callback run when a dialog button is tapped.
 */
package xyz.be.core.ui.dialog

fun interface DialogCallback {
    fun onClick()
}
