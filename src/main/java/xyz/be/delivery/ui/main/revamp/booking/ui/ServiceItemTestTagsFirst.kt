/*
 * Semantics block that sets testTagsAsResourceId to true, exposing test tags in its subtree as
 * resource IDs for UI tests.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object ServiceItemTestTagsFirst :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
