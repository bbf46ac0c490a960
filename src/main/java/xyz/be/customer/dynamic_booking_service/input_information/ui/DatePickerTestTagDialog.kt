/*
 * Semantics block for the date picker dialog that sets testTagsAsResourceId, so tags inside the
 * dialog appear as resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DatePickerTestTagDialog: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
