/*
 * Semantics block, typed (SemanticsPropertyReceiver) -> Unit, that switches on
 * testTagsAsResourceId. Test tags set within the affected subtree then appear as resource IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The object implements the function type directly, so the single instance can be passed wherever
 * a semantics lambda is expected.
 */
internal object SheetActionOfflineViewSemantics : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.testTagsAsResourceId = true
    }
}
