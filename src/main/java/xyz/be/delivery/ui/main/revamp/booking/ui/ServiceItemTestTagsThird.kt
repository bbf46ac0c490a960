/*
 * Semantics block turning on testTagsAsResourceId, which lets UI tests see this subtree's test
 * tags as resource IDs.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object ServiceItemTestTagsThird :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
