/*
 * Sets testTagsAsResourceId on a semantics receiver, so test tags in that subtree can serve as
 * resource IDs.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
internal object TabTitleInfoSemantics: (SemanticsPropertyReceiver) -> Unit{
    override fun invoke(property: SemanticsPropertyReceiver) {
        property.testTagsAsResourceId = true
    }
}
