/*
 * Semantics block enabling testTagsAsResourceId, so automation tools outside Compose can locate
 * tagged nodes here by resource ID.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object CreateFAVTestTagsSemantics4 :
    Function1<
        SemanticsPropertyReceiver,
        Unit,
        > {
    @OptIn(ExperimentalComposeUiApi::class)
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        // Setting propagates to all child nodes.
        receiver.testTagsAsResourceId = true
    }
}
