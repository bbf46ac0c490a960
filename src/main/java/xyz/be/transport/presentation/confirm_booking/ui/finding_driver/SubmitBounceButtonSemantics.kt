/*
 * Semantics block for the confirm button that enables testTagsAsResourceId, so UI Automator finds
 * its test tag as a resource ID.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object SubmitBounceButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
