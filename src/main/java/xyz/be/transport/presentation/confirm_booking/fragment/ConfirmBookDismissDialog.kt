/*
 * Provides one shared callback that dismisses whatever BeDialog it is invoked with. The private
 * constructor leaves getInstance as the only way to reach that instance.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

class ConfirmBookDismissDialog private constructor():Function1<BeDialog,Unit>{
    companion object{
        private val dismissDialog = ConfirmBookDismissDialog()

        fun getInstance() = dismissDialog
    }
    fun dismissDialog(dialog:BeDialog){
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(dialog: BeDialog) {
        dismissDialog(dialog)
    }

}
