/*
 * Supplies the composable body of the far-warning dialog. The subtitle comes from a string
 * resource, while the caller's title becomes the first action's label rather than a heading. That
 * action is a BeFarWarningCallback receiving openLink, the dialog, the fragment and both link
 * values unchanged, so openLink alone decides whether pressing it dismisses the dialog and opens
 * the page.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context

import androidx.compose.runtime.Composable

import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareWarningBeFarDialogContent

internal class BeFarWarningContent(
    private val context: Context,
    private val title: String,
    private val openLink: Boolean,
    private val dialog: BeDialog,
    private val fragment: FareFragment,
    private val linkTitle: String,
    private val linkUrl: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FareWarningBeFarDialogContent(
            subtitle = context.getString(R.string.be_far_warning_content),
            readMoreText = title,
            onReadMoreClick = BeFarWarningCallback(
                openLink = openLink,
                dialog = dialog,
                fragment = fragment,
                linkTitle = linkTitle,
                linkUrl = linkUrl,
            ),
        )
    }
}
