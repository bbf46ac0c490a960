/*
 * Models a dialog's content as either still loading or a loaded value.
 */
package xyz.be.core.ui.widget.dialogv2

sealed class BeDialogState<out T> {
    object Loading : BeDialogState<Nothing>()
    data class Success<T>(val value : T) : BeDialogState<T>()
}
