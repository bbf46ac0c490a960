/*
 * Semantics callback turning on testTagsAsResourceId, exposing the test tags of this node and its
 * descendants as resource ids.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object NonStopPointAddressInfo2 : (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.testTagsAsResourceId = true
  }
}
