/*
 * Works as a semantics block that turns on testTagsAsResourceId, so test tags in this subtree are
 * exposed as resource ids for UI Automator.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object InformMessageTestTags : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
