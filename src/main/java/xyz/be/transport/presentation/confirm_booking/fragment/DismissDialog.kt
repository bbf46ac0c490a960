/*
 * Shared dialog callback that dismisses whatever BeDialog it is invoked with. The private
 * constructor makes getInstance the only way to obtain its single instance.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.new_core_ui.components.dialog.BeDialog

class DismissDialog private constructor():Function1<BeDialog,Unit>{
    companion object{
        private val dismissDialog = DismissDialog()

        fun getInstance() = dismissDialog
    }
    fun dismissDialog(dialog:BeDialog){
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(dialog: BeDialog) {
        dismissDialog(dialog)
    }

}
