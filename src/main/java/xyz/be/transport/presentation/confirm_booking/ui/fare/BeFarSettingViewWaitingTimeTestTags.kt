/*
 * Semantics lambda that enables testTagsAsResourceId, so test tags below it appear as resource
 * IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The experimental-API opt-in is needed to set testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
private data object BeFarSettingViewWaitingTimeTestTags : Function1<SemanticsPropertyReceiver, Unit?> {
    override fun invoke(
        semanticsReceiver: SemanticsPropertyReceiver
    ) {
        semanticsReceiver.testTagsAsResourceId = true
   }
}
