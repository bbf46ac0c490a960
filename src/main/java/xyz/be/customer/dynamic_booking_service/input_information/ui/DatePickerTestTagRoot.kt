/*
 * Semantics block for the date picker root that turns on testTagsAsResourceId, so its test tags
 * surface as resource IDs to UI Automator.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DatePickerTestTagRoot: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
