/*
 * Semantics block for the date picker's third action that enables testTagsAsResourceId, exposing
 * its test tags as resource IDs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private val DatePickerTestTagAction3: SemanticsPropertyReceiver.() -> Unit =
    { testTagsAsResourceId = true }
