/*
 * Semantics block for the address row that turns on testTagsAsResourceId, so its test tags are
 * visible to UiAutomator as resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

object AddressFieldTestTags : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
