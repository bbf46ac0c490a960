/*
 * Semantics lambda that turns on testTagsAsResourceId for the subtree it is applied to.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Opt-in is required because testTagsAsResourceId is experimental Compose API.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BeFarSettingViewContainerTestTags : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
