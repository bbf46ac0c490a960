/*
 * Semantics block that turns on testTagsAsResourceId, which lets UI Automator tests find this
 * subtree's test tags as resource ids.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object SpecialItemTestTags5: (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }

}
