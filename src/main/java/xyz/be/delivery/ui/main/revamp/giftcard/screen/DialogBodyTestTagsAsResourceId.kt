/*
 * A single shared semantics block that turns on testTagsAsResourceId, so test tags below it are
 * exposed as resource IDs for UI automation.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object DialogBodyTestTagsAsResourceId : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The opt-in is needed because testTagsAsResourceId is marked as an experimental Compose UI
     * API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
