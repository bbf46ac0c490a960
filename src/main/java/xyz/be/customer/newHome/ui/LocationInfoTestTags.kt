/*
 * Semantics lambda that turns on testTagsAsResourceId, so test tags under it are exposed as
 * resource ids.
 */
package xyz.be.customer.newHome.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
val LocationInfoTestTags: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}
