/*
 * Semantics lambda that sets testTagsAsResourceId to true, letting UI Automator match this
 * subtree's Compose test tags by resource id.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.fare.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object InputInfoOuterTestTags : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
