/*
 * Semantics block that sets testTagsAsResourceId to true, so test tags in this subtree become
 * resource ids for UI automation.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object NonStopPointAddressInfoSemantics : (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
