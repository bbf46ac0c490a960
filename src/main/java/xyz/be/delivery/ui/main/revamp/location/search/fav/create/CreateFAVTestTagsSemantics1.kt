/*
 * Semantics block that turns on testTagsAsResourceId, so test tags in this subtree show up as
 * resource IDs to UI Automator tests.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object CreateFAVTestTagsSemantics1 :
    Function1<
        SemanticsPropertyReceiver,
        Unit,
        > {
    @OptIn(ExperimentalComposeUiApi::class)
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        // Covers the node and all its descendants.
        receiver.testTagsAsResourceId = true
    }
}
