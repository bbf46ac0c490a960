/*
 * Stateless semantics object that lets automation tools see this subtree's test tags as resource
 * IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * testTagsAsResourceId is experimental, so this opt-in is needed.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BeFarSettingViewServiceLabelTestTags : Function1<SemanticsPropertyReceiver, Unit?> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
