/*
 * Object lambda that enables testTagsAsResourceId on its receiver, so UI Automator sees the test
 * tags in this subtree as resource ids.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * testTagsAsResourceId is experimental, hence the opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ResourceIdTestTagsFour : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
