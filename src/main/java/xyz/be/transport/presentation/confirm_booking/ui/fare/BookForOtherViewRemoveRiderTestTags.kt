/*
 * Semantics block that exposes this subtree's test tags as resource IDs to UI automation tools.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The experimental testTagsAsResourceId property needs this opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BookForOtherViewRemoveRiderTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
