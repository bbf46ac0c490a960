/*
 * Semantics block that sets testTagsAsResourceId to true, exposing test tags in this subtree as
 * resource IDs for UI Automator tests.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
object WaitingInfoSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
