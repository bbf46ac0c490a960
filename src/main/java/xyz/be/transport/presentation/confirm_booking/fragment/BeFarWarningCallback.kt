/*
 * Runs the far-warning dialog's first action. When openLink is false an invocation does nothing
 * and the dialog stays open; when true, the dialog is dismissed and MarkDownActivity is opened on
 * linkTitle and linkUrl with isAsset set.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.fragment.app.FragmentActivity

import xyz.be.customer.R
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.new_core_ui.components.dialog.BeDialog

internal class BeFarWarningCallback(
    private val openLink: Boolean,
    private val dialog: BeDialog,
    private val fragment: FareFragment,
    private val linkTitle: String,
    private val linkUrl: String,
) : () -> Unit {
    override fun invoke() {
        if (openLink) {
            dialog.dismissAllowingStateLoss()
            val activity: FragmentActivity? = fragment.activity
            // A fragment with no attached activity yields null here, so no screen opens even
            // though the dialog was already dismissed.
            activity?.let { ctx ->
                val intent = MarkDownActivity.createIntent(ctx, linkTitle, linkUrl, isShowClose = true)
                ctx.startActivity(intent)
                ctx.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
            }
        }
    }
}
