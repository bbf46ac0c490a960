/*
 * Semantics lambda enabling testTagsAsResourceId so tagged composables below it can be found by
 * resource ID in automation.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object CreateFAVTestTagsSemantics2 :
    Function1<
        SemanticsPropertyReceiver,
        Unit,
        > {
    @OptIn(ExperimentalComposeUiApi::class)
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        // Applies to this node's whole subtree.
        receiver.testTagsAsResourceId = true
    }
}
