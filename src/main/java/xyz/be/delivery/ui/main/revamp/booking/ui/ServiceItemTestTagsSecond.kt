/*
 * Semantics block enabling testTagsAsResourceId, so UI tests can find test tags in this subtree as
 * resource IDs.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object ServiceItemTestTagsSecond :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
