/*
 * A semantics block that sets testTagsAsResourceId to true, so test tags in this node's subtree
 * appear as resource IDs to UI Automator.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
@Suppress("ktlint:standard:function-naming")
object ConfirmBookTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
