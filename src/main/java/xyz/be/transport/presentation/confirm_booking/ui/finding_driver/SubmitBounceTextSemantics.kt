/*
 * Semantics block for the confirm label that sets testTagsAsResourceId, so UI Automator finds its
 * test tag as a resource ID.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object SubmitBounceTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
