/*
 * Semantics block for the date-time picker's first action that turns on testTagsAsResourceId, so
 * its test tags become resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DateTimePickerTestTagAction1: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
