/*
 * Enables testTagsAsResourceId on the receiver, so test tags in that subtree surface as resource
 * IDs for UI tests.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object InsuranceInfo32Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
