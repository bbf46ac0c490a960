/*
 * Supplies the composable body of the book-for-other dialog, filling FareBookForOtherDialogContent
 * with a subtitle and action label resolved from string resources through the held Context. The
 * first action is wired to a ConfirmBookClickCallback bound to the same dialog and fragment, and
 * each composition builds a fresh callback instance.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import android.content.Context

import androidx.compose.runtime.Composable

import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareBookForOtherDialogContent

internal class BookForOtherContent(
    private val context: Context,
    private val dialog: BeDialog,
    private val fragment: FareFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FareBookForOtherDialogContent(
            subtitle = context.getString(R.string.book_for_other_subtitle),
            labelAction = context.getString(R.string.book_for_other_first_action),
            onActionClick = ConfirmBookClickCallback(dialog, fragment),
        )
    }
}
