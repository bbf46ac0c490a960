/*
 * Singleton semantics lambda that sets testTagsAsResourceId, exposing test tags in this subtree as
 * view resource ids for UI Automator tests.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opting in is required because the property is experimental in Compose UI.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ResourceIdTestTagsTwo : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
