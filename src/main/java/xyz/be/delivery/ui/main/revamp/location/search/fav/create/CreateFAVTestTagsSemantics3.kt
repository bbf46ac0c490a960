/*
 * Semantics receiver setup marking test tags in this subtree as resource IDs, making them visible
 * to UI Automator based tests.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object CreateFAVTestTagsSemantics3 :
    Function1<
        SemanticsPropertyReceiver,
        Unit,
        > {
    @OptIn(ExperimentalComposeUiApi::class)
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        // Flag reaches every descendant node.
        receiver.testTagsAsResourceId = true
    }
}
