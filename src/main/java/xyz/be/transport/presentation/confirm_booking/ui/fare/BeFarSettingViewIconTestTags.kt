/*
 * Semantics block that exposes test tags in its subtree as resource IDs for UI automation.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The opt-in covers the experimental testTagsAsResourceId property used below.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BeFarSettingViewIconTestTags : Function1<SemanticsPropertyReceiver, Unit?> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
