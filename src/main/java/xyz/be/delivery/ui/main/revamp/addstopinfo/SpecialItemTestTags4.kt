/*
 * Semantics block that turns on testTagsAsResourceId, so test tags in this subtree appear as
 * resource ids to UI Automator-based tests.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object SpecialItemTestTags4: (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }

}
