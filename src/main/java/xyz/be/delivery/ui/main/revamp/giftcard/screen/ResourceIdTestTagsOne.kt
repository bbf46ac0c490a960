/*
 * Stateless semantics block that turns on testTagsAsResourceId, so the test tags under this node
 * show up as resource ids to UI Automator.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in is needed because testTagsAsResourceId is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ResourceIdTestTagsOne : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
