/*
 * Acts as a dialog button callback that opens the system share sheet with a plain-text sharing
 * link, then asks the activity to close the dialog.
 */
package xyz.be.customer.newHome.activity

import android.content.Intent
import xyz.be.core.BeCleanSharingMaidDialogModel
import xyz.be.new_core_ui.components.dialog.BeDialog

class BeCleanShareAction(private val model: BeCleanSharingMaidDialogModel, private val activity: MainActivity) : (BeDialog) -> Unit {

    override fun invoke(it: BeDialog) {
        shareCleaningDetails()
    }

    private fun shareCleaningDetails() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        // A null link is sent as an empty string instead of leaving the extra out.
        shareIntent.putExtra(Intent.EXTRA_TEXT, model.sharingLink ?: "")
        activity.startActivity(
            Intent.createChooser(shareIntent, "")
        )
        activity.forwardDismissBeCleanDialog()
    }
}
