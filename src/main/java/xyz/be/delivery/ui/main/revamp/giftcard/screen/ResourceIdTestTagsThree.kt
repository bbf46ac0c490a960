/*
 * Reusable semantics receiver that sets testTagsAsResourceId to true, so UI Automator can find
 * this subtree's nodes by their test tags as resource ids.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Needs the opt-in because testTagsAsResourceId is an experimental API.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ResourceIdTestTagsThree : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
