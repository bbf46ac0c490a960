/*
 * Holds a semantics lambda that sets testTagsAsResourceId, exposing test tags as resource IDs.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
private val resourceIdTestTagsB: (SemanticsPropertyReceiver) -> Unit = { it.testTagsAsResourceId = true }
