/*
 * Semantics object that maps test tags in its subtree to resource IDs for UI automation lookups.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opt-in is needed because testTagsAsResourceId is experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BookForOtherViewContainerTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
