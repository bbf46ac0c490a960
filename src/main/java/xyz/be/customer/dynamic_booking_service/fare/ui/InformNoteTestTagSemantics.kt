/*
 * This semantics lambda marks its node so that UI Automator can find the test tags of the node and
 * its descendants by resource ID.
 */
package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
@Suppress("ktlint:standard:function-naming")
object InformNoteTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
