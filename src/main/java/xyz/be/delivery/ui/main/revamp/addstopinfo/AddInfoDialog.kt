/*
 * Context extension that shows a confirm dialog using the add-info title and message, with confirm
 * and cancel buttons, and runs the supplied action only when the user confirms.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import android.content.Context
import androidx.fragment.app.FragmentManager
import xyz.be.core.ui.payment.showConfirmDialog
import xyz.be.customer.R

fun Context.showConfirmCloseDialog(
    fragmentManager: FragmentManager,
    block: () -> Unit
) {
    showConfirmDialog(
        fragmentManager = fragmentManager,
        message = getString(R.string.revamp_add_info_msg),
        title = getString(R.string.revamp_add_info_title),
        positiveText = getString(R.string.confirm),
        negativeText = getString(R.string.pad_bedicho_confirm_cancel_dialog),
        onPositive = { block.invoke() },
        onNegative = { }
    )
}
